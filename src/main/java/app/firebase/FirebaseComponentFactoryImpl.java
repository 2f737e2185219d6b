/*
 * Singleton ProviderFactory that returns the ProviderImpl component registered in a given
 * FirebaseApp's component container. The single shared instance is created when the class loads
 * and is handed out by getInstance.
 */
package app.firebase;

import app.provider.Provider;
import app.provider.ProviderFactory;

import app.provider.impl.ProviderImpl;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

public class FirebaseComponentFactoryImpl implements ProviderFactory {

    private static final FirebaseComponentFactoryImpl INSTANCE = new FirebaseComponentFactoryImpl();

    @NonNull
    public static FirebaseComponentFactoryImpl getInstance() {return INSTANCE;}

    @Override
    @NonNull
    public Provider create(@NonNull FirebaseApp firebaseApp){
        // The lookup goes through this app's own component registry, so different FirebaseApp
        // objects can yield different providers.
        return firebaseApp.get(ProviderImpl.class);
    }
}
