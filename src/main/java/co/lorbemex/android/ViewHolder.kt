package co.lorbemex.android

/**
 * Holds a reference to an [MVPView].
 */
class ViewHolder(val view: MVPView)
