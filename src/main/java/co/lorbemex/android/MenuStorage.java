/*
 * Caches a serialized menu tree and its language in two SharedPreferences files. One holds the
 * default menu, the other a keyed menu for a single dapKey at a time. A null or empty dapKey
 * selects the default file in every method. loadMenu returns the cached tree only when the stored
 * language, and for keyed menus the stored key, match the request; otherwise, or when the data
 * can't be deserialized, it calls onFailure. The selected menu index is stored next to each tree,
 * and onMenuEvent wipes the keyed file for the key it holds.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.menu.MenuRoot;
import co.lorbemex.android.commons.libs.uson.Serializer;
import co.lorbemex.android.commons.libs.uson.Uson;

import java.lang.ref.WeakReference;

public final class MenuStorage implements MenuRepository {

    public static WeakReference<MenuStorage> instanceRef;

    @NonNull
    public final SharedPreferences menuPrefs;
    @NonNull
    public final SharedPreferences dapMenuPrefs;
    @NonNull
    public final Serializer serializer;

    public MenuStorage(@NonNull Context context, @NonNull Uson serializer) {
        // Separate files, so saving a keyed menu never overwrites the default menu.
        this.menuPrefs = context.getSharedPreferences("co.lorbemex.android.data.menu", Context.MODE_PRIVATE);
        this.dapMenuPrefs = context.getSharedPreferences("co.lorbemex.android.data.dap_menu", Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    @Override
    public final void onMenuReady(@NonNull String language, @NonNull MenuRoot menuRoot,
                            @Nullable String dapKey) {
        // The keyed file has one slot: after saving key a and then key b, loading key a fails.
        String data = serializer.serialize(menuRoot, MenuRoot.class);
        (TextUtils.isEmpty(dapKey) ? menuPrefs.edit().putString("menu_root", data).putString("lang", language)
                : dapMenuPrefs.edit().putString("menu_root", data).putString("lang", language).putString("key", dapKey)).apply();
    }

    @Override
    public final void onStateChanged(int index, @Nullable String dapKey) {
        (TextUtils.isEmpty(dapKey) ? menuPrefs : dapMenuPrefs).edit().putInt("selected_menu_id", index).apply();
    }

    @Override
    public final int getMenuIndex(@Nullable String dapKey) {
        // 0 when no index has been stored for that file.
        return (TextUtils.isEmpty(dapKey) ? menuPrefs : dapMenuPrefs).getInt("selected_menu_id", 0);
    }

    @Override
    public final void onMenuEvent(@Nullable String dapKey) {
        String cacheKey = dapMenuPrefs.getString("key", "");
        // Clears the whole keyed file, index included, only when dapKey is non-empty and equals
        // the cached key.
        if (!TextUtils.isEmpty(dapKey) && dapKey.equals(cacheKey)) {
            dapMenuPrefs.edit().clear().apply();
        }
    }

    @Override
    public final void loadMenu(@NonNull String language, @Nullable String dapKey, @NonNull ResultCallback2<MenuRoot> callback) {
        if (TextUtils.isEmpty(dapKey)) {
            String cacheLanguage = menuPrefs.getString("lang", "");
            // A cache written for another language counts as a miss.
            if (!cacheLanguage.equals(language)) {
                callback.onFailure();
                return;
            }

            String cacheMenuRootJson = menuPrefs.getString("menu_root", null);
            MenuRoot menuRoot = serializer.deserialize(cacheMenuRootJson, MenuRoot.class);
            if (menuRoot != null) {
                callback.onSuccess(menuRoot);
            } else {
                callback.onFailure();
            }
        } else {
            String cacheLanguage = dapMenuPrefs.getString("lang", "");
            String cacheKey = dapMenuPrefs.getString("key", "");

            // Both language and key must equal the stored ones.
            if (!cacheLanguage.equals(language) || !cacheKey.equals(dapKey)) {
                callback.onFailure();
                return;
            }

            String cacheMenuRootJson = dapMenuPrefs.getString("menu_root", null);
            MenuRoot menuRoot = serializer.deserialize(cacheMenuRootJson, MenuRoot.class);
            if (menuRoot != null) {
                callback.onSuccess(menuRoot);
            } else {
                callback.onFailure();
            }
        }
    }
}
