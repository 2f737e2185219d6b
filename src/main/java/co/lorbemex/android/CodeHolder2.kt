package co.lorbemex.android

/**
 * Push model for an incoming call: the id of the call to fetch.
 */
class CodeHolder2(val code2: Int) : BaseModel()
