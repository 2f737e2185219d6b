/*
 * Builds the string-keyed maps sent as analytics events. createEvent makes a small map of a UTC
 * timestamp, the event name and a type. createSessionEvent first fills the shared app and device
 * fields through addCommonFields. It then adds menu and session values taken from ChatParams, with
 * some keys present only for chat or call sessions, or only for the created and ended events.
 * Every timestamp uses the same second-precision pattern in UTC.
 */
package co.lorbemex.android;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class AnalyticsEventFactory {

    public static HashMap<String, Object> createEvent(
            @NonNull UjetEventType eventName, @NonNull String type) {
        HashMap<String, Object> fields = new HashMap<>();

        // Each call builds its own SimpleDateFormat, which is not thread-safe, so no formatter is
        // shared between threads; setting UTC makes the literal Z in the pattern accurate.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(timeZone);

        fields.put("timestamp", dateFormat.format(new Date()));
        fields.put("event_name", eventName.getValue());
        fields.put("type", type);

        return fields;
    }

    public static HashMap<String, Object> createSessionEvent(
            @NonNull UjetEventType eventName,
            @NonNull ChatParams chatParams) {
        HashMap<String, Object> fields = new HashMap<>();

        // The common fields go in first; the later puts here use different keys, so none of them
        // is overwritten.
        addCommonFields(fields);

        // The params keep the menu in config, the communication type in title, its id in
        // subtitle, the end user in message, the agent and end-user message counts in the
        // positions, the agent in description, who ended it in hint and the duration in footer.
        ChatConfiguration menu = chatParams.config;
        fields.put("menu_name", menu.getMenuName());
        fields.put("menu_id", menu.getMenuId());
        fields.put("menu_path", menu.getMenuPath());
        // TextUtils.isEmpty is true for null as well as for an empty string, so in both cases
        // menu_key is left out rather than stored empty.
        if (!TextUtils.isEmpty(menu.getSessionToken())) {
            fields.put("menu_key", menu.getSessionToken());
        }

        fields.put("event_name", eventName.getValue());
        fields.put("session_id", chatParams.subtitle);
        fields.put("type", chatParams.title);
        fields.put("end_user_identifier", chatParams.message);

        // title must not be null, or equalsIgnoreCase throws; the match ignores case, so Chat or
        // CHAT also adds the two counts.
        if (chatParams.title.equalsIgnoreCase("chat")) {
            fields.put("messages_end_user", chatParams.endPosition);
            fields.put("messages_agent", chatParams.startPosition);
        }

        if (eventName == UjetEventType.SessionCreated && chatParams.preferredChannel != null) {
            fields.put("preferred_channel", chatParams.preferredChannel.getValue());
        }

        if (eventName == UjetEventType.SessionEnded) {
            fields.put("agent_name", chatParams.description);
            fields.put("ended_by", chatParams.hint);
            // duration is added only for an ended event whose type is call, in any letter case.
            if (chatParams.title.equalsIgnoreCase("call")) {
                fields.put("duration", chatParams.footer);
            }
        }

        return fields;
    }

    public static void addCommonFields(@NonNull HashMap<String, Object> fields) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        dateFormat.setTimeZone(timeZone);

        fields.put("application", "android");
        fields.put("app_id", SessionManager.getConfiguration().getAppIdentifier());
        fields.put("app_version", SessionManager.getConfiguration().getAppVersion());
        fields.put("sdk_version", "2.6.0");
        fields.put("company", SessionManager.getConfiguration().getCompanyName());
        fields.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);

        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append(Build.VERSION.RELEASE);

        // Reads each public constant of Build.VERSION_CODES by reflection, and getInt ignores the
        // object it is passed for static fields. Each constant whose value equals SDK_INT appends
        // its name: with SDK_INT 33 and release 13, the result is 13, TIRAMISU, SDK 33.
        Field[] fields2 = Build.VERSION_CODES.class.getFields();
        int sdkVersion;

        for (Field field : fields2) {
            String fieldName = field.getName();

            try {
                sdkVersion = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                e.printStackTrace();
                // -1 matches no real SDK_INT, so a field that cannot be read as an int adds
                // nothing.
                sdkVersion = -1;
            }

            if (sdkVersion == Build.VERSION.SDK_INT) {
                versionBuilder.append(", ");
                versionBuilder.append(fieldName);
                versionBuilder.append(", SDK ");
                versionBuilder.append(sdkVersion);
            }
        }

        fields.put("device_version", versionBuilder.toString());
        fields.put("timestamp", dateFormat.format(new Date()));
    }

}
