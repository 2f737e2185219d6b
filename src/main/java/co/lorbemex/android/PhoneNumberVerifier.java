/*
 * Use case that saves a phone number into device preferences and then reports success with an
 * empty result. A verified request always overwrites the stored number. An unverified one first
 * reads the stored JSON and deserializes it, then saves the new number only when nothing is stored
 * or the stored one is incomplete.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.device.PhoneNumber;

/**
 * Verifies and stores the entered phone number.
 */
public final class PhoneNumberVerifier extends UseCase2 {
    public final PhoneStoreContract storage;

    public PhoneNumberVerifier(DevicePreferences storage) {
        this.storage = storage;
    }

    @Override
    public final void execute(UseCase2.RequestValues requestValues) {
        // The request must be a VerificationRequest, because any other RequestValues throws
        // ClassCastException here.
        VerificationRequest request = (VerificationRequest) requestValues;
        if (request.verified) {
            ((DevicePreferences) storage).savePhoneNumber(request.phoneNumber);
        } else {
            DevicePreferences store = (DevicePreferences) storage;
            String json = store.preferences.getString("phone_number", null);
            PhoneNumber stored = store.serializer.deserialize(json, PhoneNumber.class);
            // only overwrite a missing or incomplete stored number
            if (stored == null || !stored.isComplete()) {
                ((DevicePreferences) storage).savePhoneNumber(request.phoneNumber);
            }
        }

        // Success is reported in every branch, including the one where the stored number is kept.
        callback.onSuccess(new VerificationResult());
    }

    public static final class VerificationRequest implements RequestValues {
        public final boolean verified;
        @NonNull
        public final PhoneNumber phoneNumber;

        public VerificationRequest(@NonNull PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
            this.verified = true;
        }
    }

    public static final class VerificationResult implements ResponseValues {
    }

}
