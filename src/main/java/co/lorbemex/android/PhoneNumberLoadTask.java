/*
 * Use case that reads the stored phone number and reports it. execute pulls the serialized value
 * under phone_number from the DevicePreferences store and deserializes it into a PhoneNumber. It
 * calls onSuccess only when that number exists and is complete, and onError otherwise.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import co.lorbemex.android.clean.entity.device.PhoneNumber;

/**
 * {@link UseCase2} implementation for loading the user's phone number from local store
 */
public final class PhoneNumberLoadTask extends UseCase2 {
    public final PhoneStoreContract localDataSource;

    public static final class Request implements RequestValues {
    }

    public static final class Response implements ResponseValues {
        @NonNull
        public final PhoneNumber phoneNumber;

        public Response(@NonNull PhoneNumber phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    public PhoneNumberLoadTask(@NonNull DevicePreferences localDataSource) {
        this.localDataSource = localDataSource;
    }

    @Override
    public final void execute(RequestValues requestValues) {
        Request request = (Request) requestValues;
        // The field is typed as the contract, but execute relies on it being the DevicePreferences
        // passed to the constructor, for its preferences and its serializer.
        DevicePreferences phoneStore = (DevicePreferences) localDataSource;
        String serializedPhoneNumber = phoneStore.preferences.getString("phone_number", null);
        PhoneNumber phoneNumber = phoneStore.serializer.deserialize(
                serializedPhoneNumber, PhoneNumber.class);

        if (phoneNumber != null && phoneNumber.isComplete()) {
            callback.onSuccess(new Response(phoneNumber));
        } else {
            callback.onError();
        }
    }
}
