/*
 * Persists user, session, reminder and parking-filter settings in one private SharedPreferences
 * file opened in the constructor, through typed getters and setters keyed by fixed string
 * constants. Each getter supplies its own default when a key is absent, so callers never need to
 * check for presence first. Most writes go through apply(). One write uses commit() and reports
 * its result. The session counter and the favourite-zone set are read-modify-write: the current
 * value is read, changed and written back as a whole. Parking filters come in two separate
 * families of boolean keys, plain and VENUE_LOT_ prefixed.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Instances built from any Context of the same app open the same named file, so values written
 * through one instance are read back through another.
 */
public class PreferencesStore {

    public SharedPreferences prefs;
    /**
     * Read only in the constructor, so changing this static field affects only instances created
     * after the change.
     */
    public static String PREFS_NAME = "mitavik";

    public PreferencesStore(Context context) {
        // MODE_PRIVATE limits the file to this app, or to apps sharing its user ID.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getFeedbackTakenDate() {
        // An absent key yields the empty string, not null, so callers can call string methods on
        // the result directly.
        return prefs.getString("Feedback_Taken_Date", "");
    }

    /**
     * apply() updates the in-memory copy at once, so a getter called right after sees the new
     * value, while the disk write happens later on a background thread.
     */
    public void setFeedbackTakenDate(String feedbackDateTaken) {
        prefs.edit().putString("Feedback_Taken_Date", feedbackDateTaken).apply();
    }

    public String getPassword() {
        return prefs.getString("PASSWORD", "");
    }

    public String getMobileNumber() {
        return prefs.getString("MOBILE_NUMBER", "");
    }

    public int getUserId() {
        // Returns 0 when no ID is stored, so a missing ID and a stored 0 look the same to callers.
        return prefs.getInt("USER_ID", 0);
    }

    public String getUserName() {
        return prefs.getString("USER_NAME", "");
    }

    public void setActiveSessions(int activeSessions) {
        prefs.edit().putInt("ACTIVE_SESSIONS", activeSessions).apply();
    }

    /**
     * Reads the counter with an absent key treated as 0, then stores one more: a stored 4 becomes
     * 5, and a first call stores 1. No bound is checked, so Integer.MAX_VALUE would wrap to
     * Integer.MIN_VALUE.
     */
    public void incrementActiveSessions() {
        setActiveSessions(prefs.getInt("ACTIVE_SESSIONS", 0) + 1);
    }

    public String getFeedbackTaken() {
        return prefs.getString("Feedback_Taken", "");
    }

    public void setFeedbackTaken(String feedbackTaken) {
        prefs.edit().putString("Feedback_Taken", feedbackTaken).apply();
    }

    public void addGallaRo(String zone) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> favoriteZones = new HashSet<>(getFavoriteZones());
        // Adding a zone that is already present leaves the set's contents unchanged, yet the write
        // is still queued.
        favoriteZones.add(zone);
        prefs.edit().putStringSet("FAVORITE_ZONES", favoriteZones).apply();
    }

    public void removeGallaRo(String zone) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> favoriteZones = new HashSet<>(getFavoriteZones());
        // Removing a zone that is not present changes nothing but still writes. Removing the last
        // zone stores an empty set rather than deleting the key.
        favoriteZones.remove(zone);
        prefs.edit().putStringSet("FAVORITE_ZONES", favoriteZones).apply();
    }

    /**
     * Generic string lookup with the same empty-string default as the named getters.
     * SharedPreferences throws ClassCastException if the key holds a non-string value.
     */
    public String getStringByKey(String key) {
        return prefs.getString(key, "");
    }

    public int getParkingSessionsReminder(int parkingSessionReminderId) {
        // Each reminder ID gets its own key by appending the decimal ID: 7 reads
        // PARKING_SESSIONS_REMINDER7, and -2 reads PARKING_SESSIONS_REMINDER-2. IDs never written
        // read as 0.
        return prefs.getInt("PARKING_SESSIONS_REMINDER" + parkingSessionReminderId, 0);
    }

    public void setParkingSessionsReminder(int parkingSessionReminderId, int parkingSessionsReminder) {
        prefs.edit().putInt("PARKING_SESSIONS_REMINDER" + parkingSessionReminderId, parkingSessionsReminder).apply();
    }

    public boolean isSessionEnd() {
        // Defaults to true, unlike the parking-filter flags below, which default to false.
        return prefs.getBoolean("SESSION_END", true);

    }

    public void setSessionEnd(boolean sessionEnd) {
        prefs.edit().putBoolean("SESSION_END", sessionEnd).apply();

    }

    public boolean isTimeRemainingReminder() {
        // Also defaults to true when unset, so this reminder counts as enabled until it is turned
        // off explicitly.
        return prefs.getBoolean("TIME_REMAINING_REMINDER", true);
    }

    public void setTimeRemainingReminder(boolean timeRemainingReminder) {
        prefs.edit().putBoolean("TIME_REMAINING_REMINDER", timeRemainingReminder).apply();
    }

    public int getTimeRemainingReminderAmount() {
        // Falls back to 15 when unset. The setter stores any int unchecked, including zero or
        // negative values.
        return prefs.getInt("TIME_REMAINING_REMINDER_AMOUNT", 15);
    }

    public void setTimeRemainingReminderAmount(int timeRemainingReminderAmount) {
        prefs.edit().putInt("TIME_REMAINING_REMINDER_AMOUNT", timeRemainingReminderAmount).apply();
    }

    /**
     * Unlike the other setters, this uses commit(): the write finishes on the calling thread
     * before returning, and the result is true only if it reached storage, so calling it on the
     * main thread blocks that thread for the disk write.
     */
    public boolean setLocationServicesRequest(boolean requestedLocationServices) { return prefs.edit().putBoolean("LOCATION_SERVICES_REQUEST", requestedLocationServices).commit(); }

    public boolean isBmwConnectedStatus() { return prefs.getBoolean("BMW_CONNECTED_STATUS", false); }

    /**
     * From here on, each filter flag defaults to false and has its own key, so a setter changes
     * only that one flag.
     */
    public boolean isAirportShuttle() {
        return prefs.getBoolean("AIRPORT_SHUTTLE", false);
    }

    public void setAirportShuttle(boolean airportShuttle) {
        prefs.edit().putBoolean("AIRPORT_SHUTTLE", airportShuttle).apply();
    }

    public boolean isCoveredParking() {
        return prefs.getBoolean("COVERED_PARKING", false);
    }

    public void setCoveredParking(boolean coveredParking) {
        prefs.edit().putBoolean("COVERED_PARKING", coveredParking).apply();
    }

    public boolean isEvChargingAvailable() {
        return prefs.getBoolean("EV_CHARGING_AVAILABLE", false);
    }

    public void setEvChargingAvailable(boolean evChargingAvailable) {
        prefs.edit().putBoolean("EV_CHARGING_AVAILABLE", evChargingAvailable).apply();
    }

    public boolean isHandicapAccessible() {
        return prefs.getBoolean("HANDICAP_ACCESSIBLE", false);
    }

    public void setHandicapAccessible(boolean handicapAccessible) {
        prefs.edit().putBoolean("HANDICAP_ACCESSIBLE", handicapAccessible).apply();
    }

    public boolean isInAndOutAllowed() {
        return prefs.getBoolean("IN_AND_OUT_ALLOWED", false);
    }

    public void setInAndOutAllowed(boolean inAndOutAllowed) {
        prefs.edit().putBoolean("IN_AND_OUT_ALLOWED", inAndOutAllowed).apply();
    }

    public boolean isMobilePermitAccepted() {
        return prefs.getBoolean("MOBILE_PERMIT_ACCEPTED", false);
    }

    public void setMobilePermitAccepted(boolean mobilePermitAccepted) {
        prefs.edit().putBoolean("MOBILE_PERMIT_ACCEPTED", mobilePermitAccepted).apply();
    }

    public boolean isMotorcycleParking() {
        return prefs.getBoolean("MOTORCYCLE_PARKING", false);
    }

    public void setMotorcycleParking(boolean motorcycleParking) {
        prefs.edit().putBoolean("MOTORCYCLE_PARKING", motorcycleParking).apply();
    }

    public boolean isOversizedVehicle() {
        return prefs.getBoolean("OVERSIZED_VEHICLE", false);
    }

    public void setOversizedVehicle(boolean oversizedVehicle) {
        prefs.edit().putBoolean("OVERSIZED_VEHICLE", oversizedVehicle).apply();
    }

    public boolean isPaved() {
        return prefs.getBoolean("PAVED", false);
    }

    public void setPaved(boolean paved) {
        prefs.edit().putBoolean("PAVED", paved).apply();
    }

    public boolean isSecurityGuardOnSite() {
        return prefs.getBoolean("SECURITY_GUARD_ON_SITE", false);
    }

    public void setSecurityGuardOnSite(boolean securityGuardOnSite) {
        prefs.edit().putBoolean("SECURITY_GUARD_ON_SITE", securityGuardOnSite).apply();
    }

    public boolean isSelfPark() {
        return prefs.getBoolean("SELF_PARK", false);
    }

    public void setSelfPark(boolean selfPark) {
        prefs.edit().putBoolean("SELF_PARK", selfPark).apply();
    }

    public boolean isTailgatingAllowed() {
        return prefs.getBoolean("TAILGATING_ALLOWED", false);
    }

    public void setTailgatingAllowed(boolean tailgatingAllowed) {
        prefs.edit().putBoolean("TAILGATING_ALLOWED", tailgatingAllowed).apply();
    }

    public boolean isValet() {
        return prefs.getBoolean("VALET", false);
    }

    public void setValet(boolean valet) {
        prefs.edit().putBoolean("VALET", valet).apply();
    }

    public Set<String> getFavoriteZones() {
        // An absent key returns the new empty HashSet passed as the default, so a first add starts
        // from an empty set rather than null.
        return prefs.getStringSet("FAVORITE_ZONES", new HashSet<>());
    }

    /**
     * VENUE_LOT_ flags repeat the plain filter flags above under separate keys, so setting a flag
     * in one family never changes its counterpart in the other.
     */
    public void setVenueLotAirportShuttle(boolean airportShuttle) {
        prefs.edit().putBoolean("VENUE_LOT_AIRPORT_SHUTTLE", airportShuttle).apply();
    }

    public boolean isVenueLotAirportShuttle() {
        return prefs.getBoolean("VENUE_LOT_AIRPORT_SHUTTLE", false);
    }

    public void setVenueLotCoveredParking(boolean coveredParking) {
        prefs.edit().putBoolean("VENUE_LOT_COVERED_PARKING", coveredParking).apply();
    }

    public boolean isVenueLotCoveredParking() {
        return prefs.getBoolean("VENUE_LOT_COVERED_PARKING", false);
    }

    public void setVenueLotEvChargingAvailable(boolean evChargingAvailable) {
        prefs.edit().putBoolean("VENUE_LOT_EV_CHARGING_AVAILABLE", evChargingAvailable).apply();
    }

    public boolean isVenueLotEvChargingAvailable() {
        return prefs.getBoolean("VENUE_LOT_EV_CHARGING_AVAILABLE", false);
    }

    public void setVenueLotHandicapAccessible(boolean handicapAccessible) {
        prefs.edit().putBoolean("VENUE_LOT_HANDICAP_ACCESSIBLE", handicapAccessible).apply();
    }

    public boolean isVenueLotHandicapAccessible() {
        return prefs.getBoolean("VENUE_LOT_HANDICAP_ACCESSIBLE", false);
    }

    public void setVenueLotInAndOutAllowed(boolean inAndOutAllowed) {
        prefs.edit().putBoolean("VENUE_LOT_IN_AND_OUT_ALLOWED", inAndOutAllowed).apply();
    }

    public boolean isVenueLotInAndOutAllowed() {
        return prefs.getBoolean("VENUE_LOT_IN_AND_OUT_ALLOWED", false);
    }

    public void setVenueLotMobilePermitAccepted(boolean mobilePermitAccepted) {
        prefs.edit().putBoolean("VENUE_LOT_MOBILE_PERMIT_ACCEPTED", mobilePermitAccepted).apply();
    }

    public boolean isVenueLotMobilePermitAccepted() {
        return prefs.getBoolean("VENUE_LOT_MOBILE_PERMIT_ACCEPTED", false);
    }

    public void setVenueLotMotorcycleParking(boolean motorcycleParking) {
        prefs.edit().putBoolean("VENUE_LOT_MOTORCYCLE_PARKING", motorcycleParking).apply();
    }

    public boolean isVenueLotMotorcycleParking() {
        return prefs.getBoolean("VENUE_LOT_MOTORCYCLE_PARKING", false);
    }

    public boolean isVenueLotMustPrintPermit() {
        return prefs.getBoolean("VENUE_LOT_MUST_PRINT_PERMIT", false);
    }

    public void setVenueLotOversizedVehicle(boolean oversizedVehicle) {
        prefs.edit().putBoolean("VENUE_LOT_OVERSIZED_VEHICLE", oversizedVehicle).apply();
    }

    public boolean isVenueLotOversizedVehicle() {
        return prefs.getBoolean("VENUE_LOT_OVERSIZED_VEHICLE", false);
    }

    public void setVenueLotPaved(boolean paved) {
        prefs.edit().putBoolean("VENUE_LOT_PAVED", paved).apply();
    }

    public boolean isVenueLotPaved() {
        return prefs.getBoolean("VENUE_LOT_PAVED", false);
    }

    public void setVenueLotSecurityGuardOnSite(boolean securityGuardOnSite) {
        prefs.edit().putBoolean("VENUE_LOT_SECURITY_GUARD_ON_SITE", securityGuardOnSite).apply();
    }

    public boolean isVenueLotSecurityGuardOnSite() {
        return prefs.getBoolean("VENUE_LOT_SECURITY_GUARD_ON_SITE", false);
    }

    public void setVenueLotSelfPark(boolean selfPark) {
        prefs.edit().putBoolean("VENUE_LOT_SELF_PARK", selfPark).apply();
    }

    public boolean isVenueLotSelfPark() {
        return prefs.getBoolean("VENUE_LOT_SELF_PARK", false);
    }

    public void setVenueLotTailgatingAllowed(boolean tailgatingAllowed) {
        prefs.edit().putBoolean("VENUE_LOT_TAILGATING_ALLOWED", tailgatingAllowed).apply();
    }

    public boolean isVenueLotTailgatingAllowed() {
        return prefs.getBoolean("VENUE_LOT_TAILGATING_ALLOWED", false);
    }

    public void setVenueLotValet(boolean valet) {
        prefs.edit().putBoolean("VENUE_LOT_VALET", valet).apply();
    }

    public boolean isVenueLotValet() {
        return prefs.getBoolean("VENUE_LOT_VALET", false);
    }

    public int getVenueLotFilterCount() {
        // Returned as stored, or 0 when unset. Nothing in this class computes it from the
        // VENUE_LOT_ flags.
        return prefs.getInt("VENUE_LOT_FILTER_COUNT", 0);
    }

}
