/*
 * Builds and launches an email to a given address, with a body holding the app version, the
 * Android release and the manufacturer. buildEmailBody returns an HTML string, and sendEmail uses
 * it twice: once rendered to styled text for apps that read plain text, and once raw for apps that
 * read HTML.
 */
package co.lorbemex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.text.HtmlCompat
import co.lorbemex.android.internal.UjetConfig

internal object EmailIntentHelper {

    /**
     * Builds the HTML email body with the app version and device information.
     *
     * @return The email body
     */
    @JvmStatic
    fun buildEmailBody(context: Activity): String {
        val config = UjetConfig.instance
        val extraMessages = context.getString(
            R.string.ujet_email_message_template,
            config.appVersion,
            HORIZONTAL_NEW_LINE,
            "Android ",
            Build.VERSION.RELEASE,
            Build.MANUFACTURER
        )
        // Three <br/> breaks come before the device details, leaving empty lines at the top of the
        // body.
        return NEW_LINE + NEW_LINE + NEW_LINE + extraMessages
    }

    @JvmStatic
    fun sendEmail(context: Activity, to: String, subject: String) {
        // The address goes into the opaque part as given, and only the subject is percent-encoded.
        // For example, a subject of "Hi there" yields mailto:<to>?subject=Hi%20there.
        val uri: Uri = Uri.Builder().scheme("mailto")
            .encodedOpaquePart("$to?subject=${Uri.encode(subject)}").build()

        val intent = Intent(Intent.ACTION_SEND)
        val emails = arrayOf(to)
        intent.putExtra(Intent.EXTRA_EMAIL, emails)
        intent.putExtra(
            Intent.EXTRA_TEXT,
            HtmlCompat.fromHtml(
                buildEmailBody(
                    context
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )
        // buildEmailBody is called a second time here, so the template is formatted again rather
        // than reused.
        intent.putExtra(
            Intent.EXTRA_HTML_TEXT,
            buildEmailBody(
                context
            )
        )

        // Subject, if present
        if (subject.isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // With a mailto ACTION_SENDTO selector, the chooser is resolved against apps that handle
        // mailto, while the ACTION_SEND intent still carries the extras.
        intent.selector = Intent(Intent.ACTION_SENDTO, uri)
        val title = context.getString(R.string.ujet_email_send_to)
        context.startActivity(Intent.createChooser(intent, title))
    }

    /**
     * Both constants hold the same <br/> tag; HORIZONTAL_NEW_LINE is used only as a template
     * argument.
     */
    private const val NEW_LINE = "<br/>"
    private const val HORIZONTAL_NEW_LINE = "<br/>"
}
