package co.lorbemex.android.data.model

/** The media upload answer under the name the upload callbacks use. */
typealias ChatDataModel = MediaUploadResponse
