/*
 * Serializable order holding a public list of VenueLotOrderEntry items; used as the order field of
 * EventLotReservationRequest.
 */
package com.mitavik.android.client.models;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueLotOrder implements Serializable {

    public ArrayList<VenueLotOrderEntry> entry;
}
