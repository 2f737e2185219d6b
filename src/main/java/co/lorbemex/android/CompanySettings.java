/*
 * Company configuration read from JSON, with each field mapped by its SerializedName key. Getters
 * return the stored values, except getEnabledLanguages, which filters languages once and caches
 * the result in a transient field.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.company.AfterHoursSetting;
import co.lorbemex.android.clean.entity.company.FaqSetting;
import co.lorbemex.android.clean.entity.company.Language;
import co.lorbemex.android.commons.libs.uson.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class CompanySettings {

    @Nullable
    @SerializedName("after_hours")
    private AfterHoursSetting afterHoursSetting;

    @Nullable
    @SerializedName("chat_settings")
    private ChatSettings chatSettings;

    @SerializedName("faq_settings")
    private FaqSetting faqSetting;

    @SerializedName("languages")
    private Language[] languages;

    /**
     * Null when no threshold is set, so callers must check before unboxing.
     */
    @Nullable
    @SerializedName("phone_number_threshold")
    private Double fallbackNumberThreshold;

    @SerializedName("display_name")
    private String name;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("support_email")
    private String supportEmail;

    /**
     * Initialised to true, so it stays true unless deserialization assigns a value.
     */
    @SerializedName("pstn_fallback_enabled")
    private boolean isPstnFallbackEnabled = true;

    /**
     * Also initialised to true, like the PSTN fallback flag.
     */
    @SerializedName("action_tracking_enabled")
    private boolean isActionTrackingEnabled = true;

    @SerializedName("email_enhancement_enabled")
    private boolean isEmailEnhancementEnabled;

    @SerializedName("prevent_direct_pstn_call")
    private boolean preventDirectPstnCall;

    // Transient
    public transient Language[] enabledLanguages;

    @Nullable
    public AfterHoursSetting getAfterHoursSetting() {
        return afterHoursSetting;
    }

    @Nullable
    public ChatSettings getChatSettings() {
        return chatSettings;
    }

    @NonNull
    public Language[] getEnabledLanguages() {
        // Computed on the first call only, so later changes to languages are not seen. The
        // languages array must be non-null at that point. Example: en enabled, fr disabled and de
        // enabled give [en, de], keeping their order.
        if (enabledLanguages == null) {
            final List<Language> ens = new ArrayList<>();
            for (Language lang : this.languages) {
                if (lang.isEnabled()) {
                    ens.add(lang);
                }
            }
            // An empty result is still cached as a zero-length array, so the filter does not run
            // again.
            enabledLanguages = ens.toArray(new Language[0]);
        }
        return enabledLanguages;
    }

    /**
     * Boxed so that an unset threshold can be told apart from zero.
     */
    @Nullable
    public Double getFallbackNumberThreshold() {
        return fallbackNumberThreshold;
    }

    @Nullable
    public FaqSetting getFaqSetting() {
        return faqSetting;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public boolean isActionTrackingEnabled() {
        return isActionTrackingEnabled;
    }

    public boolean isEmailEnhancementEnabled() {
        return isEmailEnhancementEnabled;
    }

    public boolean isPreventDirectPstnCall() {
        return preventDirectPstnCall;
    }

    public boolean isPstnFallbackEnabled() {
        return isPstnFallbackEnabled;
    }

    /**
     * Starts false, like the other boolean fields without an initialiser.
     */
    @SerializedName("queue_deflection_enabled")
    private boolean isQueueDeflectionEnabled;

    public boolean isQueueDeflectionEnabled() {
        return isQueueDeflectionEnabled;
    }

}
