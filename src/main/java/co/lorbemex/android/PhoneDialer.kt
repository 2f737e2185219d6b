/*
 * Opens the dialer with a tel: URI of the given number, started in a new task so any Context can
 * launch it.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneDialer {
  @JvmStatic
  fun dial(context: Context, phoneNumber: String?) {
    val text = String.format("tel:%s", phoneNumber)
    val uri = Uri.parse(text)
    val intent = Intent(Intent.ACTION_DIAL, uri)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
  }
}
