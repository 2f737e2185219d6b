/*
 * Defines Braze content-card callbacks with do-nothing defaults, where handleAction returns false
 * unless an implementer overrides it.
 */
package app.braze

import android.content.Context
import com.braze.models.cards.Card
import com.braze.ui.actions.IAction

interface CardActionHandler {
    fun handleAction(context: Context, card: Card, action: IAction?): Boolean {
        return false
    }

    fun onCardImpression(context: Context, card: Card) {
    }
}
