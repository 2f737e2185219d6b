package app.zone

/**
 * A zone restriction from the entitlements response (RestrictionWT): its code and display name.
 */
data class Restriction(val code: String, val name: String)
