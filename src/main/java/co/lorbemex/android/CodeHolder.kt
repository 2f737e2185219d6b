package co.lorbemex.android

/**
 * Push model for a connected outgoing (PSTN) call: the id of the call whose screen is opened.
 */
class CodeHolder(val code: Int) : BaseModel()
