package co.lorbemex.android.app.chat

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.service.UjetChatService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SupportRule
import standin.idleUntil

/** The chat channel, started as the channel picker starts it (UjetChatService with the menu id), on the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest {
    @get:Rule val rule = SupportRule()
    private val app get() = rule.context as Application

    /**
     * The SDK is started from its entry, then the chat service as ChannelRouter starts it for a live channel; Android
     * lists the service as running and binds it.
     */
    private fun startChat(menuId: Int): UjetChatService {
        Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(true).build())
        Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val intent = Intent(app, UjetChatService::class.java).putExtra("menu_id", menuId)
        val controller = Robolectric.buildService(UjetChatService::class.java, intent)
        val component = ComponentName(app, UjetChatService::class.java)
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = component; process = app.packageName }))
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(intent))
        return controller.create().startCommand(0, 1).get()
    }

    /** The chat screen the service opens, with its chat fragment bound to the service. */
    private fun openChatScreen(service: UjetChatService): UjetChatActivity {
        var started: Intent? = null
        check(idleUntil { started = started ?: shadowOf(app).nextStartedActivity; started?.component?.className == UjetChatActivity::class.java.name }) { "started $started" }
        val activity = Robolectric.buildActivity(UjetChatActivity::class.java, started).setup().get()
        check(idleUntil { service.chatView != null }) { "requests ${rule.support.requests}" }
        return activity
    }

    @Test
    fun choosingChatCreatesItAndOpensTheChatScreen() {
        val service = startChat(11)
        val activity = openChatScreen(service)
        check(idleUntil { service.chatController?.chat?.id != null }) { "requests ${rule.support.requests}" }
        val chat = rule.support.chats.values.single()
        check(chat.menuId == 11 && chat.agent?.name == "Dana" && service.chatController?.chat?.id == chat.id)
        check(activity.supportFragmentManager.findFragmentByTag("ChatFragment") is ChatFragment)
    }
}
