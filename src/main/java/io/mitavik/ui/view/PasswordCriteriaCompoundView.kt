package io.mitavik.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import databinding.EmailForm
import res.ColorResources
import res.DrawableResources
import util.DoublePair
import app.auth3.PasswordValidator
import app.auth3.VerifiedPasswordState

class PasswordCriteriaCompoundView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * Throws if read after detaching from the window, because the binding is released then.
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
        // Styling is skipped if there is no context or resources.
        val ctx = getContext() ?: return
        val res = getResources() ?: return
        DoublePair(ctx, res)
        if (!correctCriteria) {
            view.setTextColor(res.getColor(ColorResources.password_rule_unmet, ctx.theme))
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableResources.ic_password_rule_unmet,
                0,
                0,
                0
            )
        } else {
            view.setTextColor(res.getColor(ColorResources.password_rule_met, ctx.theme))
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableResources.ic_password_rule_met,
                0,
                0,
                0
            )
        }
    }

    /**
     * Runs the validator and restyles all four rules at once. It must be called only while the
     * binding exists.
     */
    fun verifyPassword(password: String) {
        updateRules(
            PasswordValidator.checkPassword(password)
        )
    }

    fun updateRules(verifier: VerifiedPasswordState) {
        applyRuleStyle(verifier.hasCorrectLength, binding.passwordRulesLength)
        // Uppercase and lowercase are shown as one rule, which is met only when both are present.
        applyRuleStyle(verifier.hasUpperCase && verifier.hasLowerCase, binding.passwordRulesUppercaseAndLowercase)
        applyRuleStyle(verifier.hasDigits, binding.passwordRulesNumber)
        applyRuleStyle(verifier.hasSpecialCharacters, binding.passwordRulesSpecial)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The binding is dropped on detach. Any later call to updateRules or verifyPassword
        // throws.
        bindingOrNull = null
    }
}
