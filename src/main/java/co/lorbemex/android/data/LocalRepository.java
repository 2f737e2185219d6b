/*
 * Keeps session state and settings in one private SharedPreferences file per company key, storing
 * most objects as JSON through a single Uson instance. Callers share one instance through a weakly
 * held static reference. The constructor hands the same preferences object to the rating, chat and
 * call helper stores it builds. Call and chat are also cached in memory, so changes must go
 * through their setters for the getters to stay consistent. Other values are read from preferences
 * on every call. Writes use apply(), which updates the in-memory preferences at once and saves to
 * disk in the background.
 */
package co.lorbemex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import co.lorbemex.android.Call2;
import co.lorbemex.android.CallEvent;
import co.lorbemex.android.CallPreferences;
import co.lorbemex.android.ChatRepository;
import co.lorbemex.android.Communication;
import co.lorbemex.android.CompanySettings;
import co.lorbemex.android.DeviceRegistration;
import co.lorbemex.android.Logger2;
import co.lorbemex.android.RatingStorage;
import co.lorbemex.android.RequestType;
import co.lorbemex.android.SmartAction;
import co.lorbemex.android.VideoMediaType;
import co.lorbemex.android.commons.libs.uson.Uson;
import co.lorbemex.android.data.model.Chat;
import co.lorbemex.android.internal.UjetConfig;
import co.lorbemex.android.internal.UjetInternal;

import java.lang.ref.WeakReference;

public class LocalRepository {

    private static final String PREFIX = "co.lorbemex.android";
    /**
     * Every key starts with PREFIX, so CALL is "co.lorbemex.android.call".
     */
    private static final String CALL = PREFIX + ".call";
    private static final String CHAT = PREFIX + ".chat";
    private static final String VIDEO = PREFIX + ".video";
    private static final String COMPANY = PREFIX + ".company";
    private static final String DEVICE = PREFIX + ".device";
    private static final String EMAIL_SENT = PREFIX + ".email_sent";
    private static final String SUBDOMAIN = PREFIX + ".subdomain";
    private static final String LANGUAGE = PREFIX + ".language";
    private static final String PREFERRED_VOIP_PROVIDER = PREFIX + ".preferredVoipProvider";
    private static final String ONGOING_PSA = PREFIX + ".ongoing_psa";
    private static final String PENDING_PSA_RESULTS_SENT = PREFIX + ".pending_psa_results_sent";
    /**
     * Only a base: per-event keys append "." and the event's key, so each CallEvent gets its own
     * entry.
     */
    private static final String KVS = PREFIX + ".kvs";

    /**
     * Holds one SmartAction as JSON with its id, type and agent-request flag; each of the three
     * smart action getters parses it again.
     */
    private static final String ONGOING_SMART_ACTION = PREFIX + ".ongoing_smart_action";
    /**
     * Held weakly so the shared instance can be garbage collected once no caller keeps it;
     * getInstance then builds a fresh one.
     */
    private static WeakReference<LocalRepository> reference;
    private final SharedPreferences preferences;
    private final Uson uson;
    private final RatingStorage rateRepository;
    private final ChatRepository chatRepository;
    private final CallPreferences callRepository;

    // In-memory cache
    private Call2 cachedCall;
    private Chat cachedChat;

    private LocalRepository(UjetConfig config, Context context) {
        // The file name embeds the company key, so key "abc" gives
        // "co.lorbemex.android.preferences.abc", keeping each company's data in a separate file.
        preferences = context.getSharedPreferences(
                String.format("%s.preferences.%s", PREFIX, config.getCompanyKey()),
                Context.MODE_PRIVATE
        );
        uson = new Uson();
        rateRepository = new RatingStorage(preferences, uson);
        chatRepository = new ChatRepository(preferences);
        callRepository = new CallPreferences(preferences);
    }

    public static LocalRepository getInstance(Context context, UjetConfig config) {
        // While an instance is still reachable, the context and config passed here are ignored;
        // only the first call after collection uses them.
        LocalRepository instance = reference != null ? reference.get() : null;
        if (instance == null) {
            instance = new LocalRepository(config, context);
            reference = new WeakReference<>(instance);
        }
        return instance;
    }

    public void clearOngoingSmartAction() {
        preferences.edit().remove(ONGOING_SMART_ACTION).apply();
    }

    public void clearSessionData() {
        // A null type makes setOngoingSmartAction remove the entry, so the id 0 and the false flag
        // are never stored.
        setOngoingSmartAction(0, null, false);
        setCall(null);
        setChat(null);
    }

    @Nullable
    public Call2 getCall() {
        // A null result from an earlier parse is not cached, so an absent call is read from
        // preferences again on each request.
        if (cachedCall != null) {
            return cachedCall;
        }
        String callJson = preferences.getString(CALL, null);
        cachedCall = uson.fromJson(callJson, Call2.class);
        return cachedCall;
    }

    public CallPreferences getCallRepository() {
        return callRepository;
    }

    @Nullable
    public Chat getChat() {
        if (cachedChat != null) {
            return cachedChat;
        }
        String chatJson = preferences.getString(CHAT, null);
        cachedChat = uson.fromJson(chatJson, Chat.class);
        return cachedChat;
    }

    public ChatRepository getChatRepository() {
        return chatRepository;
    }

    public CompanySettings getCompany() {
        // Not cached: each call parses the stored JSON again.
        String companyJson = preferences.getString(COMPANY, null);
        return uson.fromJson(companyJson, CompanySettings.class);
    }

    public DeviceRegistration getDevice() {
        String deviceRegistrationJson = preferences.getString(DEVICE, null);
        DeviceRegistration registration = uson.fromJson(deviceRegistrationJson, DeviceRegistration.class);

        // The listener is asked on every read, so a newer push token replaces the stored one.
        String deviceToken =
                UjetInternal.getUjetRequestListener().onRequestPushToken();

        // With no stored registration a new one is built, even if the token is null; a stored
        // registration keeps its own token when the listener returns null.
        if (registration == null) {
            registration = new DeviceRegistration(deviceToken);
        } else if (deviceToken != null) {
            registration.setDeviceToken(deviceToken);
        }

        return registration;
    }

    public String getKVS(CallEvent callEvent) {
        // With an event key "x" this reads "co.lorbemex.android.kvs.x".
        String key = KVS + "." + callEvent.key;
        return preferences.getString(key, null);
    }

    public Communication getOngoingCommunication() {
        // Priority is call, then chat, then video call; the first non-null one is returned.
        Communication persistedCommunication = getCall();

        if (persistedCommunication == null) {
            persistedCommunication = getChat();
        }

        if (persistedCommunication == null) {
            persistedCommunication = getVideoCall();
        }

        return persistedCommunication;
    }

    public RequestType getOngoingSmartAction() {
        String smartActionJson = preferences.getString(ONGOING_SMART_ACTION, null);
        SmartAction smartAction = uson.fromJson(smartActionJson, SmartAction.class);
        return smartAction != null ? smartAction.getType() : null;
    }

    public int getOngoingSmartActionId() {
        String smartActionJson = preferences.getString(ONGOING_SMART_ACTION, null);
        SmartAction smartAction = uson.fromJson(smartActionJson, SmartAction.class);
        // 0 is returned when no smart action is stored.
        return smartAction != null ? smartAction.getSmartActionId() : 0;
    }

    public String getPreferredVoipProvider() {
        return preferences.getString(PREFERRED_VOIP_PROVIDER, null);
    }

    public RatingStorage getRateRepository() {
        return rateRepository;
    }

    public String getSubdomain() {
        return preferences.getString(SUBDOMAIN, null);
    }

    public String getUserPreferredLanguage() {
        return preferences.getString(LANGUAGE, null);
    }

    public VideoMediaType getVideoCall() {
        String videoJson = preferences.getString(VIDEO, null);
        return uson.fromJson(videoJson, VideoMediaType.class);
    }

    public boolean isEmailSent() {
        return preferences.getBoolean(EMAIL_SENT, false);
    }

    public boolean isOngoingPsa() {
        return preferences.getBoolean(ONGOING_PSA, false);
    }

    public boolean isOngoingSmartActionAgentRequest() {
        String smartActionJson = preferences.getString(ONGOING_SMART_ACTION, null);
        SmartAction smartAction = uson.fromJson(smartActionJson, SmartAction.class);
        return smartAction != null && smartAction.isAgentRequest();
    }

    public boolean isPendingPsaResultsSent() {
        return preferences.getBoolean(PENDING_PSA_RESULTS_SENT, false);
    }

    public void removeKVS(CallEvent callEvent) {
        String key = KVS + "." + callEvent.key;
        preferences.edit().remove(key).apply();
    }

    public void setCall(@Nullable Call2 call) {
        // The cache is set first so getCall reflects the change at once, including a clear.
        cachedCall = call;
        if (call == null) {
            // Removal and its debug log happen only when the key exists, so no empty edit is
            // applied.
            if (preferences.contains(CALL)) {
                preferences.edit().remove(CALL).apply();
                Logger2.debug("Remove the cached call");
            }
        } else {
            String callJson = uson.toJson(call, Call2.class);
            preferences.edit().putString(CALL, callJson).apply();
        }
    }

    public void setChat(@Nullable Chat chat) {
        // Same order as setCall: the cache changes first, and null removes the stored entry only
        // if it exists.
        cachedChat = chat;
        if (chat == null) {
            if (preferences.contains(CHAT)) {
                preferences.edit().remove(CHAT).apply();
                Logger2.debug("Remove the cached chat");
            }
        } else {
            String chatJson = uson.toJson(chat, Chat.class);
            preferences.edit().putString(CHAT, chatJson).apply();
        }
    }

    public void setCompany(CompanySettings company) {
        String companyJson = uson.toJson(company, CompanySettings.class);
        preferences.edit().putString(COMPANY, companyJson).apply();
    }

    public void setDevice(DeviceRegistration deviceRegistration) {
        String deviceJson = uson.toJson(deviceRegistration, DeviceRegistration.class);
        preferences.edit().putString(DEVICE, deviceJson).apply();
    }

    public void setEmailSent(boolean sent) {
        preferences.edit().putBoolean(EMAIL_SENT, sent).apply();
    }

    public void setKVS(CallEvent callEvent, String value) {
        // A null value removes the entry instead of storing one.
        String key = KVS + "." + callEvent.key;
        (value == null ? preferences.edit().remove(key) : preferences.edit().putString(key, value))
                .apply();
    }

    public void setOngoingPsa(boolean value) {
        preferences.edit().putBoolean(ONGOING_PSA, value).apply();
    }

    public void setOngoingSmartAction(int smartActionId, RequestType type, boolean agentRequest) {
        // The type alone decides between storing and clearing; the id and flag only matter when a
        // type is given.
        if (type != null) {
            SmartAction smartAction = new SmartAction(smartActionId, type, agentRequest);
            String smartActionJson = uson.toJson(smartAction);
            preferences.edit()
                    .putString(ONGOING_SMART_ACTION, smartActionJson)
                    .apply();
        } else {
            clearOngoingSmartAction();
        }
    }

    public void setPendingPsaResultsSent(boolean sent) {
        preferences.edit().putBoolean(PENDING_PSA_RESULTS_SENT, sent).apply();
    }

    public void setPreferredVoipProvider(String providerName) {
        preferences.edit().putString(PREFERRED_VOIP_PROVIDER, providerName).apply();
    }

    public void setSubdomain(String subdomain) {
        preferences.edit().putString(SUBDOMAIN, subdomain).apply();
    }

    /**
     * A null language removes the key, so getUserPreferredLanguage returns null afterwards.
     */
    public void setUserPreferredLanguage(String language) {
        (language == null
                ? preferences.edit().remove(LANGUAGE)
                : preferences.edit().putString(LANGUAGE, language)).apply();
    }

    /**
     * Null removes the video entry; otherwise it is stored as JSON, and unlike call and chat it
     * has no in-memory cache.
     */
    public void setVideoCall(VideoMediaType videoCall) {
        (videoCall == null
                ? preferences.edit().remove(VIDEO)
                : preferences.edit().putString(VIDEO, uson.toJson(videoCall, VideoMediaType.class)))
                .apply();
    }
}
