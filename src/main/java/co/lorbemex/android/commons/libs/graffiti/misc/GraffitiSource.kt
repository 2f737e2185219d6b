/*
 * Starts an image chain from either a path string or a URI.
 */
package co.lorbemex.android.commons.libs.graffiti.misc

import android.net.Uri

interface GraffitiSource {

    fun from(path: String?): GraffitiChaining

    fun from(uri: Uri?): GraffitiChaining

}
