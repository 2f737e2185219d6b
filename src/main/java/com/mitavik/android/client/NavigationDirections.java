/*
 * Builds the navigation actions that screens hand to the AndroidX Navigation component, one static
 * factory per action. Actions without arguments return an ActionOnlyNavDirections holding only an
 * R.id action id. Actions with arguments return a nested NavDirections class. Its private
 * constructor stores each value in a per-instance HashMap under the argument's name, and chained
 * setters add optional flags to the same map. When navigation calls getArguments, the map is
 * copied into a new Bundle under the same keys, and absent boolean flags are written as false.
 * Getters, equals, hashCode and the Bundle all read that one map.
 */
package com.mitavik.android.client;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mitavik.ondemand.legacy.api.ZoneOptions;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories and nested direction types; it keeps no instance or static state of
 * its own.
 */
public class NavigationDirections {

	/**
	 * Wraps the session id in AddPromotionDirections; the int is boxed into the map and later
	 * written to the Bundle as an int again.
	 */
	@NonNull
	public static AddPromotionDirections actionGlobalAddPromotion(int parkingSessionId) {
		return new AddPromotionDirections(parkingSessionId);
	}

	/**
	 * No arguments are needed, so ActionOnlyNavDirections carries only this action id and supplies
	 * an empty argument Bundle.
	 */
	@NonNull
	public static NavDirections actionGlobalHome() {
		return new ActionOnlyNavDirections(R.id.action_global_home);
	}

	/**
	 * Passing null makes the GuestPassDirections constructor throw IllegalArgumentException. The
	 * required flag starts unset; call setRequired on the result to add it.
	 */
	@NonNull
	public static GuestPassDirections actionGlobalGuestPass(@NonNull String internalZoneCode) {
		return new GuestPassDirections(internalZoneCode);
	}

	/**
	 * Like actionGlobalHome, this returns an argument-free action identified only by its R.id
	 * value.
	 */
	@NonNull
	public static NavDirections actionGlobalGallaRo() {
		return new ActionOnlyNavDirections(R.id.action_global_galla_ro);
	}

	/**
	 * Returns an argument-free action for
	 * R.id.action_gatedParkingFragment_to_generateParkingCodeFragment; the Bundle it supplies is
	 * empty.
	 */
	@NonNull
	public static NavDirections actionGatedParkingFragmentToGenerateParkingCodeFragment() {
		return new ActionOnlyNavDirections(R.id.action_gatedParkingFragment_to_generateParkingCodeFragment);
	}

	/**
	 * Argument-free action; a new ActionOnlyNavDirections is created on every call, and two such
	 * objects with the same id compare equal.
	 */
	@NonNull
	public static NavDirections actionGlobalMoreNavigation() {
		return new ActionOnlyNavDirections(R.id.action_global_more_navigation);
	}

	/**
	 * Argument-free action for R.id.action_global_history.
	 */
	@NonNull
	public static NavDirections actionGlobalHistory() {
		return new ActionOnlyNavDirections(R.id.action_global_history);
	}

	/**
	 * Argument-free action for R.id.action_global_map.
	 */
	@NonNull
	public static NavDirections actionGlobalMap() {
		return new ActionOnlyNavDirections(R.id.action_global_map);
	}

	/**
	 * scanType is stored as given, with no range check, so any int reaches the destination under
	 * the scanType Bundle key.
	 */
	@NonNull
	public static NewScannerDirections actionGlobalNewScanner(int scanType) {
		return new NewScannerDirections(scanType);
	}

	/**
	 * The factory name and the returned ZoneDetailDirections differ, but both lead to
	 * R.id.action_global_onDemandZoneDetailInfo. A null code is rejected by the constructor.
	 */
	@NonNull
	public static ZoneDetailDirections actionGlobalOnDemandZoneDetailInfo(
			@NonNull String internalZoneCode) {
		return new ZoneDetailDirections(internalZoneCode);
	}

	/**
	 * Starts with showTimeSelector unset, which getArguments sends as false; call
	 * setShowTimeSelector(true) on the result to send true.
	 */
	@NonNull
	public static ParkingSessionDirections actionGlobalParkingSession() {
		return new ParkingSessionDirections();
	}

	/**
	 * Argument-free action for R.id.action_global_my_parking.
	 */
	@NonNull
	public static NavDirections actionGlobalMyParking() {
		return new ActionOnlyNavDirections(R.id.action_global_my_parking);
	}

	/**
	 * Starts with mitavikProAd unset, so the Bundle carries false unless setMitavikProAd is
	 * chained on the result.
	 */
	@NonNull
	public static PreferredMembershipDirections actionGlobalPreferredMembership() {
		return new PreferredMembershipDirections();
	}

	/**
	 * Coordinates are passed as strings and are not parsed or range-checked here. A null for
	 * either one makes the constructor throw IllegalArgumentException.
	 */
	@NonNull
	public static ReserveDirections actionGlobalReserve(@NonNull String latitude,
			@NonNull String longitude) {
		return new ReserveDirections(latitude, longitude);
	}

	/**
	 * All three arguments are required. The constructor checks them in parameter order and throws
	 * on the first null it finds.
	 */
	@NonNull
	public static SpaceNumberDirections actionGlobalSpaceNumber(@NonNull ZoneOptions zoneOptions,
			@NonNull String locationName, @NonNull String signageCode) {
		return new SpaceNumberDirections(zoneOptions, locationName, signageCode);
	}

	/**
	 * venueId is boxed into the map and read back as an int by getVenueId and getArguments.
	 */
	@NonNull
	public static VenueDetailDirections actionGlobalVenueDetailScreen(int venueId) {
		return new VenueDetailDirections(venueId);
	}

	/**
	 * Argument order is eventId, then venueId. Both are ints, so swapping them at a call site
	 * still compiles and silently sends the wrong values.
	 */
	@NonNull
	public static VenueMapDirections actionGlobalVenueMap(int eventId, int venueId) {
		return new VenueMapDirections(eventId, venueId);
	}

	/**
	 * Carries one required int, parkingSessionId, for the action R.id.action_global_add_promotion.
	 */
	public static class AddPromotionDirections implements NavDirections {
		/**
		 * Maps argument name to boxed value. The map is raw, so every read casts back to the
		 * expected type; the same layout is used by each direction class below.
		 */
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Private, so only actionGlobalAddPromotion creates instances, and the parkingSessionId
		 * key is present in every instance from the moment it exists.
		 */
		private AddPromotionDirections(int parkingSessionId) {
			this.arguments.put("parkingSessionId", parkingSessionId);
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			// Builds a fresh Bundle on each call, so changes to a returned Bundle do not reach
			// this object or later calls.
			Bundle __outArguments = new Bundle();
			// Holds for every instance, since the constructor always stores the key.
			if (this.arguments.containsKey("parkingSessionId")) {
				__outArguments.putInt("parkingSessionId",
						((Integer) this.arguments.get("parkingSessionId")).intValue());
			}
			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_add_promotion;
		}

		/**
		 * Unboxes the stored Integer; this depends on the constructor having stored the key.
		 */
		public int getParkingSessionId() {
			return ((Integer) this.arguments.get("parkingSessionId")).intValue();
		}

		/**
		 * Equal when key presence, the id value and the action id all match. getClass is compared,
		 * so an instance of any other class never compares equal.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				AddPromotionDirections that = (AddPromotionDirections) object;
				// Presence is compared before value. For instances built by the constructor, both
				// sides hold the key.
				if (this.arguments.containsKey("parkingSessionId")
						!= that.arguments.containsKey("parkingSessionId")) {
					return false;
				} else if (this.getParkingSessionId() != that.getParkingSessionId()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		/**
		 * Folds each field with the multiplier 31. With parkingSessionId 5 the result goes 1, then
		 * 31*1+5 = 36, then 36*31 + actionId = 1116 + actionId. equals checks the same fields, so
		 * equal objects hash alike.
		 */
		@Override
		public int hashCode() {
			int result = 1;
			result = 31 * result + this.getParkingSessionId();
			result = 31 * result + this.getActionId();
			return result;
		}

		/**
		 * The label is a fixed string, so renaming the class leaves this output unchanged.
		 */
		@Override
		public String toString() {
			return "ActionGlobalAddPromotionFragment(actionId=" + this.getActionId() + "){parkingSessionId=" + this.getParkingSessionId() + "}";
		}
	}

	/**
	 * Carries a required internalZoneCode string and an optional required flag for
	 * R.id.action_global_guest_pass.
	 */
	public static class GuestPassDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Only the zone code is stored here; the required key stays absent until setRequired runs.
		 */
		private GuestPassDirections(@NonNull String internalZoneCode) {
			if (internalZoneCode == null) {
				throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
			} else {
				this.arguments.put("internalZoneCode", internalZoneCode);
			}
		}

		/**
		 * Mutates this object and returns it for chaining, as in
		 * actionGlobalGuestPass(code).setRequired(true). A second call overwrites the earlier
		 * value.
		 */
		@NonNull
		public GuestPassDirections setRequired(boolean required) {
			this.arguments.put("required", required);
			return this;
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			// An absent flag is written as false, so every Bundle from this method holds a
			// required key.
			if (this.arguments.containsKey("required")) {
				__outArguments.putBoolean("required", ((Boolean) this.arguments.get("required")).booleanValue());
			} else {
				__outArguments.putBoolean("required", false);
			}

			if (this.arguments.containsKey("internalZoneCode")) {
				__outArguments.putString("internalZoneCode", ((String) this.arguments.get("internalZoneCode")));
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_guest_pass;
		}

		/**
		 * Reports false if setRequired was never called, matching the default that getArguments
		 * writes.
		 */
		public boolean getRequired() {
			if (!this.arguments.containsKey("required")) {
				return false;
			}
			return ((Boolean) this.arguments.get("required")).booleanValue();
		}

		@NonNull
		public String getInternalZoneCode() {
			return (String) this.arguments.get("internalZoneCode");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				GuestPassDirections that = (GuestPassDirections) object;
				// Presence is compared apart from value. An object where setRequired(false) was
				// called is therefore unequal to one where it never was, even though both report
				// false and send the same Bundle.
				if (this.arguments.containsKey("required") != that.arguments.containsKey("required")) {
					return false;
				} else if (this.getRequired() != that.getRequired()) {
					return false;
				} else if (this.arguments.containsKey("internalZoneCode")
						!= that.arguments.containsKey("internalZoneCode")) {
					return false;
				} else if (this.getInternalZoneCode() != null ? !this.getInternalZoneCode()
						.equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		/**
		 * The hash reads the current map, so it changes if setRequired later flips the flag.
		 */
		@Override
		public int hashCode() {
			int result = 1;
			// The boolean is mixed in as 1 or 0; an unset flag counts as false.
			result = 31 * result + (this.getRequired() ? 1 : 0);
			// A null code contributes 0 instead of throwing.
			result = 31 * result + (this.getInternalZoneCode() != null ? this.getInternalZoneCode()
					.hashCode() : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalGuestPassFragment(actionId=" + this.getActionId() + "){required=" + this.getRequired() + ", internalZoneCode=" + this.getInternalZoneCode() + "}";
		}
	}

	/**
	 * Carries one required int, scanType, for R.id.action_global_newScanner, with the same
	 * structure as AddPromotionDirections.
	 */
	public static class NewScannerDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Private, so actionGlobalNewScanner is the only way to create one; the scanType key is
		 * always stored.
		 */
		private NewScannerDirections(int scanType) {
			this.arguments.put("scanType", scanType);
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			if (this.arguments.containsKey("scanType")) {
				__outArguments.putInt("scanType", ((Integer) this.arguments.get("scanType")).intValue());
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_newScanner;
		}

		/**
		 * Unboxes the stored Integer that the constructor put in the map.
		 */
		public int getScanType() {
			return ((Integer) this.arguments.get("scanType")).intValue();
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				NewScannerDirections that = (NewScannerDirections) object;
				// Both instances always hold the key, so in practice the scanType values and the
				// action id decide equality.
				if (this.arguments.containsKey("scanType") != that.arguments.containsKey("scanType")) {
					return false;
				} else if (this.getScanType() != that.getScanType()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// With scanType 2 the result goes 1, then 31+2 = 33, then 33*31 + actionId = 1023 +
			// actionId.
			result = 31 * result + this.getScanType();
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalNewScanner(actionId=" + this.getActionId() + "){scanType=" + this.getScanType() + "}";
		}
	}

	/**
	 * Has no required arguments; its only argument is the optional showTimeSelector flag.
	 */
	public static class ParkingSessionDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * The map starts empty, so getArguments and getShowTimeSelector both fall back to false.
		 */
		private ParkingSessionDirections() {
		}

		/**
		 * Chains like setRequired on GuestPassDirections, boxing the flag into the map and
		 * returning this.
		 */
		@NonNull
		public ParkingSessionDirections setShowTimeSelector(boolean showTimeSelector) {
			this.arguments.put("showTimeSelector", showTimeSelector);
			return this;
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			// The default false is written so that the Bundle holds the key even when no setter
			// ran.
			if (this.arguments.containsKey("showTimeSelector")) {
				__outArguments.putBoolean("showTimeSelector", ((Boolean) this.arguments.get("showTimeSelector")).booleanValue());
			} else {
				__outArguments.putBoolean("showTimeSelector", false);
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_parkingSession;
		}

		/**
		 * Reports false until setShowTimeSelector has been called, matching the default that
		 * getArguments writes.
		 */
		public boolean getShowTimeSelector() {
			if (!this.arguments.containsKey("showTimeSelector")) {
				return false;
			}
			return ((Boolean) this.arguments.get("showTimeSelector")).booleanValue();
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				ParkingSessionDirections that = (ParkingSessionDirections) object;
				// setShowTimeSelector(false) makes an instance unequal to a fresh one, though both
				// hash alike and send the same Bundle.
				if (this.arguments.containsKey("showTimeSelector") != that.arguments.containsKey("showTimeSelector")) {
					return false;
				} else if (this.getShowTimeSelector() != that.getShowTimeSelector()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// Like the getter, an unset flag is hashed as false.
			result = 31 * result + (this.getShowTimeSelector() ? 1 : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalParkingSessionFragment(actionId=" + this.getActionId() + "){showTimeSelector=" + this.getShowTimeSelector() + "}";
		}
	}

	/**
	 * Same shape as ParkingSessionDirections, with mitavikProAd as its only argument, which is
	 * optional.
	 */
	public static class PreferredMembershipDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Private and empty; the flag is absent until setMitavikProAd is called.
		 */
		private PreferredMembershipDirections() {
		}

		/**
		 * Stores the flag and returns this, so it can be chained onto
		 * actionGlobalPreferredMembership(). Calling it again replaces the value.
		 */
		@NonNull
		public PreferredMembershipDirections setMitavikProAd(boolean mitavikProAd) {
			this.arguments.put("mitavikProAd", mitavikProAd);
			return this;
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			// When the flag was never set, false is written, so the Bundle key is present in every
			// case.
			if (this.arguments.containsKey("mitavikProAd")) {
				__outArguments.putBoolean("mitavikProAd", ((Boolean) this.arguments.get("mitavikProAd")).booleanValue());
			} else {
				__outArguments.putBoolean("mitavikProAd", false);
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_preferredMembership;
		}

		/**
		 * Reports false unless setMitavikProAd ran first, as the Bundle would carry false.
		 */
		public boolean getMitavikProAd() {
			if (!this.arguments.containsKey("mitavikProAd")) {
				return false;
			}
			return ((Boolean) this.arguments.get("mitavikProAd")).booleanValue();
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				PreferredMembershipDirections that = (PreferredMembershipDirections) object;
				// A flag explicitly set to false and one never set compare unequal here, though
				// the getter reports false for both.
				if (this.arguments.containsKey("mitavikProAd") != that.arguments.containsKey("mitavikProAd")) {
					return false;
				} else if (this.getMitavikProAd() != that.getMitavikProAd()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// An unset flag is hashed as false, as the getter reports it.
			result = 31 * result + (this.getMitavikProAd() ? 1 : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalPreferredMembershipFragment(actionId=" + this.getActionId() + "){mitavikProAd=" + this.getMitavikProAd() + "}";
		}
	}

	/**
	 * Carries two required coordinate strings and the useNewSearch flag for
	 * R.id.action_global_reserve.
	 */
	public static class ReserveDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Latitude is stored before longitude is checked, but a throw on a null longitude discards
		 * the whole object, so no half-filled instance is returned.
		 */
		private ReserveDirections(@NonNull String latitude, @NonNull String longitude) {
			if (latitude == null) {
				throw new IllegalArgumentException("Argument \"latitude\" is marked as non-null but was passed a null value.");
			} else {
				this.arguments.put("latitude", latitude);
				if (longitude == null) {
					throw new IllegalArgumentException("Argument \"longitude\" is marked as non-null but was passed a null value.");
				} else {
					this.arguments.put("longitude", longitude);
				}
			}
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			// Writes latitude, then longitude, then useNewSearch; only useNewSearch has a
			// fallback, which is false.
			Bundle __outArguments = new Bundle();
			if (this.arguments.containsKey("latitude")) {
				__outArguments.putString("latitude", ((String) this.arguments.get("latitude")));
			}

			if (this.arguments.containsKey("longitude")) {
				__outArguments.putString("longitude", ((String) this.arguments.get("longitude")));
			}

			if (this.arguments.containsKey("useNewSearch")) {
				__outArguments.putBoolean("useNewSearch", ((Boolean) this.arguments.get("useNewSearch")).booleanValue());
			} else {
				__outArguments.putBoolean("useNewSearch", false);
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_reserve;
		}

		@NonNull
		public String getLatitude() {
			return (String) this.arguments.get("latitude");
		}

		@NonNull
		public String getLongitude() {
			return (String) this.arguments.get("longitude");
		}

		/**
		 * No setter stores useNewSearch, so this getter reports false when the value is absent,
		 * matching the default that getArguments writes.
		 */
		public boolean getUseNewSearch() {
			if (!this.arguments.containsKey("useNewSearch")) {
				return false;
			}
			return ((Boolean) this.arguments.get("useNewSearch")).booleanValue();
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				ReserveDirections that = (ReserveDirections) object;
				// Each argument is compared as presence and then value, in the order latitude,
				// longitude, useNewSearch, then the action id. The first mismatch returns false.
				if (this.arguments.containsKey("latitude") != that.arguments.containsKey("latitude")) {
					return false;
				} else if (this.getLatitude() != null ? !this.getLatitude()
						.equals(that.getLatitude()) : that.getLatitude() != null) {
					return false;
				} else if (this.arguments.containsKey("longitude") != that.arguments.containsKey("longitude")) {
					return false;
				} else if (this.getLongitude() != null ? !this.getLongitude()
						.equals(that.getLongitude()) : that.getLongitude() != null) {
					return false;
				} else if (this.arguments.containsKey("useNewSearch") != that.arguments.containsKey("useNewSearch")) {
					return false;
				} else if (this.getUseNewSearch() != that.getUseNewSearch()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// Strings hash by content, so two instances with equal coordinate text hash alike,
			// whatever String objects were passed.
			result = 31 * result + (this.getLatitude() != null ? this.getLatitude().hashCode() : 0);
			result = 31 * result + (this.getLongitude() != null ? this.getLongitude().hashCode() : 0);
			// Reached on every hash; an unset flag is mixed in as false.
			result = 31 * result + (this.getUseNewSearch() ? 1 : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalReserveFragment(actionId=" + this.getActionId() + "){latitude=" + this.getLatitude() + ", longitude=" + this.getLongitude() + ", useNewSearch=" + this.getUseNewSearch() + "}";
		}
	}

	/**
	 * Carries a ZoneOptions object and two strings, all required, for
	 * R.id.action_global_spaceNumber.
	 */
	public static class SpaceNumberDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Checks zoneOptions, then locationName, then signageCode; the first null throws with that
		 * argument's name in the message.
		 */
		private SpaceNumberDirections(@NonNull ZoneOptions zoneOptions,
				@NonNull String locationName, @NonNull String signageCode) {
			if (zoneOptions == null) {
				throw new IllegalArgumentException("Argument \"zoneOptions\" is marked as non-null but was passed a null value.");
			} else {
				this.arguments.put("zoneOptions", zoneOptions);
				if (locationName == null) {
					throw new IllegalArgumentException("Argument \"locationName\" is marked as non-null but was passed a null value.");
				} else {
					this.arguments.put("locationName", locationName);
					if (signageCode == null) {
						throw new IllegalArgumentException("Argument \"signageCode\" is marked as non-null but was passed a null value.");
					} else {
						this.arguments.put("signageCode", signageCode);
					}
				}
			}
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			if (this.arguments.containsKey("zoneOptions")) {
				// Which branch runs depends on the declared type ZoneOptions, not on the stored
				// value; a null value would also take the Parcelable path.
				ZoneOptions zoneOptions = (ZoneOptions) this.arguments.get("zoneOptions");
				// Stored as Parcelable when possible, otherwise as Serializable
				if (Parcelable.class.isAssignableFrom(ZoneOptions.class) || zoneOptions == null) {
					// Class.cast checks the type at run time and passes null through unchanged.
					__outArguments.putParcelable("zoneOptions", (Parcelable) Parcelable.class.cast(zoneOptions));
				} else {
					// Reached only when ZoneOptions is not Parcelable. It must then be
					// Serializable, or every getArguments call fails with
					// UnsupportedOperationException.
					if (!Serializable.class.isAssignableFrom(ZoneOptions.class)) {
						throw new UnsupportedOperationException(ZoneOptions.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
					}

					__outArguments.putSerializable("zoneOptions", (Serializable) Serializable.class.cast(zoneOptions));
				}
			}

			if (this.arguments.containsKey("locationName")) {
				__outArguments.putString("locationName", ((String) this.arguments.get("locationName")));
			}

			if (this.arguments.containsKey("signageCode")) {
				__outArguments.putString("signageCode", ((String) this.arguments.get("signageCode")));
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_spaceNumber;
		}

		@NonNull
		public ZoneOptions getZoneOptions() {
			// Returns the stored reference itself. Changes made through it show up in later
			// getArguments calls and in equality checks.
			return (ZoneOptions) this.arguments.get("zoneOptions");
		}

		@NonNull
		public String getLocationName() {
			return (String) this.arguments.get("locationName");
		}

		@NonNull
		public String getSignageCode() {
			return (String) this.arguments.get("signageCode");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				SpaceNumberDirections that = (SpaceNumberDirections) object;
				// Equality of zoneOptions uses ZoneOptions.equals, so it is only as strict as that
				// method.
				if (this.arguments.containsKey("zoneOptions") != that.arguments.containsKey("zoneOptions")) {
					return false;
				} else if (this.getZoneOptions() != null ? !this.getZoneOptions()
						.equals(that.getZoneOptions()) : that.getZoneOptions() != null) {
					return false;
				} else if (this.arguments.containsKey("locationName") != that.arguments.containsKey("locationName")) {
					return false;
				} else if (this.getLocationName() != null ? !this.getLocationName()
						.equals(that.getLocationName()) : that.getLocationName() != null) {
					return false;
				} else if (this.arguments.containsKey("signageCode") != that.arguments.containsKey("signageCode")) {
					return false;
				} else if (this.getSignageCode() != null ? !this.getSignageCode()
						.equals(that.getSignageCode()) : that.getSignageCode() != null) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// The result relies on ZoneOptions.hashCode agreeing with its equals; otherwise equal
			// directions could hash differently.
			result = 31 * result + (this.getZoneOptions() != null ? this.getZoneOptions()
					.hashCode() : 0);
			result = 31 * result + (this.getLocationName() != null ? this.getLocationName()
					.hashCode() : 0);
			result = 31 * result + (this.getSignageCode() != null ? this.getSignageCode()
					.hashCode() : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalSpaceNumber(actionId=" + this.getActionId() + "){zoneOptions=" + this.getZoneOptions() + ", locationName=" + this.getLocationName() + ", signageCode=" + this.getSignageCode() + "}";
		}
	}

	/**
	 * Carries one required int, venueId, for R.id.action_global_venue_detail_screen.
	 */
	public static class VenueDetailDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Private; the venueId key is always stored, so getVenueId can unbox without a presence
		 * check.
		 */
		private VenueDetailDirections(int venueId) {
			this.arguments.put("venueId", venueId);
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			if (this.arguments.containsKey("venueId")) {
				__outArguments.putInt("venueId", ((Integer) this.arguments.get("venueId")).intValue());
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_venue_detail_screen;
		}

		public int getVenueId() {
			return ((Integer) this.arguments.get("venueId")).intValue();
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				VenueDetailDirections that = (VenueDetailDirections) object;
				if (this.arguments.containsKey("venueId") != that.arguments.containsKey("venueId")) {
					return false;
				} else if (this.getVenueId() != that.getVenueId()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// With venueId 7 the result goes 1, then 31+7 = 38, then 38*31 + actionId = 1178 +
			// actionId.
			result = 31 * result + this.getVenueId();
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalVenueDetailScreenFragment(actionId=" + this.getActionId() + "){venueId=" + this.getVenueId() + "}";
		}
	}

	/**
	 * Carries two required ints, eventId and venueId, for R.id.action_global_venue_map.
	 */
	public static class VenueMapDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Both keys are stored together, so every instance holds both.
		 */
		private VenueMapDirections(int eventId, int venueId) {
			this.arguments.put("eventId", eventId);
			this.arguments.put("venueId", venueId);
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			Bundle __outArguments = new Bundle();
			if (this.arguments.containsKey("eventId")) {
				__outArguments.putInt("eventId", ((Integer) this.arguments.get("eventId")).intValue());
			}

			if (this.arguments.containsKey("venueId")) {
				__outArguments.putInt("venueId", ((Integer) this.arguments.get("venueId")).intValue());
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_venue_map;
		}

		public int getEventId() {
			return ((Integer) this.arguments.get("eventId")).intValue();
		}

		public int getVenueId() {
			return ((Integer) this.arguments.get("venueId")).intValue();
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				VenueMapDirections that = (VenueMapDirections) object;
				// Compares eventId before venueId, each as presence and then value, and compares
				// the action id last.
				if (this.arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
					return false;
				} else if (this.getEventId() != that.getEventId()) {
					return false;
				} else if (this.arguments.containsKey("venueId") != that.arguments.containsKey("venueId")) {
					return false;
				} else if (this.getVenueId() != that.getVenueId()) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// Order matters here. With eventId 3 and venueId 7 the result goes 1, 34, 34*31+7 =
			// 1061, then 1061*31 + actionId = 32891 + actionId. Swapping the two values gives 38,
			// then 1181, so the hash differs.
			result = 31 * result + this.getEventId();
			result = 31 * result + this.getVenueId();
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalVenueMapFragment(actionId=" + this.getActionId() + "){eventId=" + this.getEventId() + ", venueId=" + this.getVenueId() + "}";
		}
	}

	/**
	 * Carries only the required internalZoneCode string and, unlike GuestPassDirections, has no
	 * optional flag.
	 */
	public static class ZoneDetailDirections implements NavDirections {
		@SuppressWarnings("CanBeFinal")
		private final HashMap arguments = new HashMap();

		/**
		 * Private and null-checked, so getInternalZoneCode returns the non-null string given to
		 * actionGlobalOnDemandZoneDetailInfo.
		 */
		private ZoneDetailDirections(@NonNull String internalZoneCode) {
			if (internalZoneCode == null) {
				throw new IllegalArgumentException("Argument \"internalZoneCode\" is marked as non-null but was passed a null value.");
			} else {
				this.arguments.put("internalZoneCode", internalZoneCode);
			}
		}

		@Override
		@SuppressWarnings("CanBeFinal")
		@NonNull
		public Bundle getArguments() {
			// The Bundle holds only internalZoneCode; no defaults are written because there are no
			// optional arguments.
			Bundle __outArguments = new Bundle();
			if (this.arguments.containsKey("internalZoneCode")) {
				__outArguments.putString("internalZoneCode", ((String) this.arguments.get("internalZoneCode")));
			}

			return __outArguments;
		}

		@Override
		public int getActionId() {
			return R.id.action_global_onDemandZoneDetailInfo;
		}

		@NonNull
		public String getInternalZoneCode() {
			return (String) this.arguments.get("internalZoneCode");
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object != null && this.getClass() == object.getClass()) {
				ZoneDetailDirections that = (ZoneDetailDirections) object;
				// The presence check always passes for constructed instances, so the code string
				// and the action id decide equality.
				if (this.arguments.containsKey("internalZoneCode") != that.arguments.containsKey("internalZoneCode")) {
					return false;
				} else if (this.getInternalZoneCode() != null ? !this.getInternalZoneCode()
						.equals(that.getInternalZoneCode()) : that.getInternalZoneCode() != null) {
					return false;
				} else {
					return this.getActionId() == that.getActionId();
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			int result = 1;
			// The string's content hash is folded first, then the action id, using the same
			// multiplier of 31.
			result = 31 * result + (this.getInternalZoneCode() != null ? this.getInternalZoneCode()
					.hashCode() : 0);
			result = 31 * result + this.getActionId();
			return result;
		}

		@Override
		public String toString() {
			return "ActionGlobalOnDemandZoneDetailInfoFragment(actionId=" + this.getActionId() + "){internalZoneCode=" + this.getInternalZoneCode() + "}";
		}
	}
}
