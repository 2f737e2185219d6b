/*
 * Holds a CallStateView and has no body of its own.
 */
package co.lorbemex.android

class ViewPresenter(val view: CallStateView)
