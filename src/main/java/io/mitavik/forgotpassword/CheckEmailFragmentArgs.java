/*
 * Holds five optional arguments for a navigation destination, none of which fromBundle rejects. A
 * missing string key is stored as null and a missing isPhoneNumber as false. Every key is
 * therefore present in the map after fromBundle, which keeps the boolean unboxing in
 * getIsPhoneNumber from failing. equals compares each field null-safely in declaration order, and
 * hashCode folds the same fields with multiplier 31.
 */
package io.mitavik.forgotpassword;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CheckEmailFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private CheckEmailFragmentArgs() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static CheckEmailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CheckEmailFragmentArgs __result = new CheckEmailFragmentArgs();
        bundle.setClassLoader(CheckEmailFragmentArgs.class.getClassLoader());

        if (bundle.containsKey("email")) {
            String email;
            email = bundle.getString("email");
            // getString yields null both for a null value and for a non-string value, and either
            // case is stored exactly like an absent key.
            __result.arguments.put("email", email);
        } else {
            __result.arguments.put("email", null);
        }
        if (bundle.containsKey("title")) {
            String title;
            title = bundle.getString("title");
            __result.arguments.put("title", title);
        } else {
            __result.arguments.put("title", null);
        }
        if (bundle.containsKey("isPhoneNumber")) {
            boolean isPhoneNumber;
            isPhoneNumber = bundle.getBoolean("isPhoneNumber");
            __result.arguments.put("isPhoneNumber", isPhoneNumber);
        } else {
            // The default keeps the boolean entry present, so unboxing it later never sees null.
            __result.arguments.put("isPhoneNumber", false);
        }
        if (bundle.containsKey("loginFlow")) {
            String loginFlow;
            loginFlow = bundle.getString("loginFlow");
            __result.arguments.put("loginFlow", loginFlow);
        } else {
            __result.arguments.put("loginFlow", null);
        }
        if (bundle.containsKey("loginMethod")) {
            String loginMethod;
            loginMethod = bundle.getString("loginMethod");
            __result.arguments.put("loginMethod", loginMethod);
        } else {
            __result.arguments.put("loginMethod", null);
        }
        return __result;
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getEmail() {
        return (String) arguments.get("email");
    }

    @SuppressWarnings("unused")
    public boolean getIsPhoneNumber() {
        // Safe to unbox because fromBundle stores a Boolean under this key on every path.
        return (boolean) arguments.get("isPhoneNumber");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getLoginFlow() {
        return (String) arguments.get("loginFlow");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getLoginMethod() {
        return (String) arguments.get("loginMethod");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getTitle() {
        return (String) arguments.get("title");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CheckEmailFragmentArgs that = (CheckEmailFragmentArgs) object;
        if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
            return false;
        }
        // Two null emails count as equal; a null on one side only makes the objects unequal.
        if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
            return false;
        }
        if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (arguments.containsKey("isPhoneNumber") != that.arguments.containsKey("isPhoneNumber")) {
            return false;
        }
        if (getIsPhoneNumber() != that.getIsPhoneNumber()) {
            return false;
        }
        if (arguments.containsKey("loginFlow") != that.arguments.containsKey("loginFlow")) {
            return false;
        }
        if (getLoginFlow() != null ? !getLoginFlow().equals(that.getLoginFlow()) : that.getLoginFlow() != null) {
            return false;
        }
        if (arguments.containsKey("loginMethod") != that.arguments.containsKey("loginMethod")) {
            return false;
        }
        if (getLoginMethod() != null ? !getLoginMethod().equals(that.getLoginMethod()) : that.getLoginMethod() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // For a bundle with no keys, every string contributes 0 and isPhoneNumber contributes 0,
        // giving 1 multiplied by 31 five times, which is 28629151.
        result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getIsPhoneNumber() ? 1 : 0);
        result = 31 * result + (getLoginFlow() != null ? getLoginFlow().hashCode() : 0);
        result = 31 * result + (getLoginMethod() != null ? getLoginMethod().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CheckEmailFragmentArgs{"
                + "email=" + getEmail()
                + ", title=" + getTitle()
                + ", isPhoneNumber=" + getIsPhoneNumber()
                + ", loginFlow=" + getLoginFlow()
                + ", loginMethod=" + getLoginMethod()
                + "}";
    }
}
