package attestation

import io.mitavik.configdata.models.FeatureFlags

/**
 * Marks an API method whose requests carry an App Check token (header X-Verify-Attn, added by
 * HeadersInterceptor) while [featureFlag] and NATIVE_ATTESTATION are on; [forceRefresh] asks for
 * a fresh token on every call.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Attest(
    val featureFlag: FeatureFlags,
    val forceRefresh: Boolean = false,
)
