/*
 * Builds a PaymentsViewModel around the given PaymentRepo and casts it to whatever ViewModel type
 * is requested.
 */
package io.mitavik.payments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.mitavik.repo.payments.PaymentRepo

internal class PaymentsViewModelFactory(private val paymentRepo: PaymentRepo) :

    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return PaymentsViewModel(paymentRepo) as T
    }
}
