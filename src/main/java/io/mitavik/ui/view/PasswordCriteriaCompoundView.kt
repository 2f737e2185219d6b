/*
 * Shows four password rules, each taking a success or an error colour and icon as a password is
 * checked. verifyPassword runs the password through PasswordValidator and passes the result to
 * updateRules, which styles each rule row through applyRuleStyle. The binding is inflated in init
 * and released in onDetachedFromWindow.
 */
package io.mitavik.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import databinding.EmailForm
import resources.ColorResources
import resources.DrawableResources
import tuples.DoublePair
import app.auth3.PasswordValidator
import app.auth3.VerifiedPasswordState

class PasswordCriteriaCompoundView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Reading this throws if bindingOrNull is null, which is the case after onDetachedFromWindow;
     * updateRules and verifyPassword therefore work only between construction and detachment.
     */
    private val binding: EmailForm
        get() = bindingOrNull!!

    private var bindingOrNull: EmailForm? = null

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        bindingOrNull = EmailForm.inflate(LayoutInflater.from(context), this, true)
        orientation = VERTICAL
    }

    private fun applyRuleStyle(correctCriteria: Boolean, view: TextView) {
        val ctx = getContext() ?: return
        val res = getResources() ?: return
        DoublePair(ctx, res)
        // The icon goes on the start side, so it sits on the left in left-to-right layouts and on
        // the right in right-to-left ones; the zeros leave the other three sides with no drawable.
        if (!correctCriteria) {
            view.setTextColor(res.getColor(ColorResources.errorText, ctx.theme))
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableResources.errorIcon,
                0,
                0,
                0
            )
        } else {
            view.setTextColor(res.getColor(ColorResources.successText, ctx.theme))
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableResources.successIcon,
                0,
                0,
                0
            )
        }
    }

    fun verifyPassword(password: String) {
        updateRules(
            PasswordValidator.checkPassword(password)
        )
    }

    fun updateRules(verifier: VerifiedPasswordState) {
        applyRuleStyle(verifier.isHasCorrectLength, binding.passwordRulesLength)
        // Upper and lower case share one row, so that row shows success only when both are
        // present.
        applyRuleStyle(verifier.isHasUpperCase && verifier.isHasLowerCase, binding.passwordRulesUppercaseAndLowercase)
        applyRuleStyle(verifier.isHasDigits, binding.passwordRulesNumber)
        applyRuleStyle(verifier.isHasSpecialCharacters, binding.passwordRulesSpecial)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bindingOrNull = null
    }
}
