/*
 * Declares an empty request type with no fields, so it carries no data.
 */
package com.mitavik.android.client.api;

public class RegistrationValidateRequest {
}
