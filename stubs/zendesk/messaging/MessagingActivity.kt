// Stand-in for the Zendesk messaging SDK's chat screen (no registry serves the Zendesk SDK; its chat
// service is not rebuilt): builder().withEngines(...).show(context) opens this plain screen, which
// names the engines it was given.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

class MessagingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "Zendesk chat: " + intent.getStringArrayListExtra(EXTRA_ENGINES).orEmpty().joinToString()
        })
    }

    class Builder internal constructor() {
        private val engines = ArrayList<String>()

        fun withEngines(vararg engines: Engine): Builder = apply { engines.mapTo(this.engines) { it.name } }

        fun show(context: Context) {
            context.startActivity(Intent(context, MessagingActivity::class.java).putStringArrayListExtra(EXTRA_ENGINES, engines))
        }
    }

    companion object {
        private const val EXTRA_ENGINES = "engines"

        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

/** A conversation engine the messaging screen runs. */
interface Engine {
    val name: String
}
