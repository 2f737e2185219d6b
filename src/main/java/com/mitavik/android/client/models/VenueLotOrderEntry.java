package com.mitavik.android.client.models;

import java.io.Serializable;

/**
 * One line of an event-lot order (VenueLotOrder.entry). No caller fills in or reads its fields yet.
 */
public class VenueLotOrderEntry implements Serializable {
}
