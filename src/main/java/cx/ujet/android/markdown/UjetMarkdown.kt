/*
 * Converts markdown text by passing it through a fixed chain of String-to-String steps. Several
 * steps are split into first and second passes with other steps run between them, so the order of
 * the chain shapes the output.
 */
package cx.ujet.android.markdown

import cx.ujet.android.markdown.types.AppColors
import cx.ujet.android.markdown.types.AppShapes
import cx.ujet.android.markdown.types.ApiCallback
import cx.ujet.android.markdown.types.ApiClient
import cx.ujet.android.markdown.types.Emphasis
import cx.ujet.android.markdown.types.Flow2
import cx.ujet.android.markdown.types.Link
import cx.ujet.android.markdown.types.ViewEvent

object UjetMarkdown {

    // Wraps the chosen capture group of every match in the given opening and closing text.
    fun String.findAndReplace(
        needle: Regex, openReplacement: String,
        closeReplacement: String, captureGroup: Int = 2
    ): String {
        // The whole match is replaced, so any matched text outside the chosen group is dropped.
        return this.replace(needle) { m ->
            "$openReplacement${m.groups[captureGroup]?.value}$closeReplacement"
        }
    }

    fun transform(markdown: String): String {
        try {
            // Each step receives the previous step's output, starting from the link step.
            return Link.transform(markdown)
                .run(AppColors::transform)
                .run(Flow2::firstPass)
                .run(ViewEvent::transform)
                .run(ApiCallback::transform)
                .run(AppShapes::firstPass)
                .run(ApiClient::transform)
                .run(Emphasis::firstPass)
                .run(AppShapes::secondPass)
                .run(Flow2::secondPass)
                .run(Emphasis::secondPass)
        } catch (e: Exception) {
            // Any exception in the chain discards all partial work, and the original input is
            // returned unchanged.
            e.printStackTrace()
            return markdown
        }
    }

}
