package co.lorbemex.android

/**
 * Holds a reference to a [ClosableSession] view.
 */
class ViewHolder(val view: ClosableSession)
