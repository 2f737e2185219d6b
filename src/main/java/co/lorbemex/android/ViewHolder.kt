package co.lorbemex.android

/**
 * Holds a reference to an [MVPView].
 */
internal class ViewHolder(val view: MVPView)
