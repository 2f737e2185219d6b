package app.logging

import timber.log.Timber

/**
 * The app's debug log: [logger] logs to the planted Timber trees.
 */
object Logger2 {
    val logger: Timber.Tree
        get() = Timber.asTree()
}
