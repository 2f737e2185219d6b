/*
 * Declares only a file-private log tag for the utils package.
 */
package com.sylatix.sonic.utils

private const val TAG = "FileDirUtils"
