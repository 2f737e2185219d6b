package sdk.core.model

/**
 * The SDK context a feature is handed when it writes events or builds an upload request
 * (EventWriter.withWriteContext, RequestFactory.createRequest); no caller reads a field of it.
 */
class SdkContext
