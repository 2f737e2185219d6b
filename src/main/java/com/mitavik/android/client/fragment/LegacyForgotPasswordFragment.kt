/*
 * Shows a form that sends a password reset for the typed email through the park view model and
 * reports the result on screen. Submitting disables the button and hides the keyboard. The nested
 * callback then shows a snackbar on success, or puts the error under the email field and
 * re-enables the button on failure. onSuccess and onError(String) return early when the fragment
 * is no longer added.
 */
package com.mitavik.android.client.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.callbacks.OperationCallback
import com.google.android.material.snackbar.Snackbar
import com.mitavik.android.client.R
import com.mitavik.android.client.databinding.FragmentForgotPasswordContentBinding
import io.mitavik.utils.extensions.viewBinding

/**
 * Provides a view for the user to submit a password resets.
 */
class LegacyForgotPasswordFragment : BaseParkFragment() {

    var binding: FragmentForgotPasswordContentBinding by viewBinding()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentForgotPasswordContentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.formBinding.submitButton.setOnClickListener {
            // Disabled to block repeat submissions; only the error path enables it again, so after
            // success it stays disabled.
            binding.formBinding.submitButton.isEnabled = false

            hideKeyboard()

            // The callback receives the clicked button as sourceView and the fragment's root view
            // as the snackbar anchor.
            parkViewModel.resetPassword(
                binding.formBinding.emailField.text.toString(),
                PasswordResetCallback(this, it, view)
            )
        }
    }

    private fun hideKeyboard() {
        // When there is no activity, the nullable cast yields null and no keyboard is hidden.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.formBinding.emailField.windowToken, 0)
    }

    class PasswordResetCallback(
        private val fragment: LegacyForgotPasswordFragment,
        private val sourceView: View?,
        private val anchorView: View
    ) : OperationCallback {
        override fun onSuccess() {
            if (!fragment.isAdded) {
                return
            }

            // The snackbar appears only while the email field still holds text and a source view
            // was passed.
            if (fragment.binding.formBinding.emailField.text.toString().isNotEmpty() && sourceView != null) {
                Snackbar.make(
                    anchorView,
                    fragment.getString(R.string.reset_password_email_sent_message),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }

        override fun onError(error: String) {
            if (!fragment.isAdded) {
                return
            }

            if (fragment.activity != null) {
                // An empty error message falls back to the generic error string.
                fragment.binding.formBinding.emailLayout.error =
                    error.ifEmpty { fragment.getString(R.string.generic_error_message) }
            }

            fragment.binding.formBinding.submitButton.isEnabled = true
        }

        override fun onError(i: Int) {
            // Resolves the string resource id with the fragment first, then reuses the
            // string-based path.
            onError(fragment.getString(i))
        }
    }
}
