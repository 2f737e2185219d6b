package com.mitavik.android.client.fragment.vehicles

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The vehicle screens re-observe their LiveData with FunctionObserver; two wrappers of the same
 * function are one observer to LiveData, so a value is delivered once, and removing either wrapper
 * removes it.
 */
@RunWith(RobolectricTestRunner::class)
class FunctionObserverTest {

    @Test
    fun twoWrappersOfOneFunctionAreOneObserver() {
        val seen = mutableListOf<String>()
        val onValue: (String) -> Unit = { seen.add(it) }
        val data = MutableLiveData<String>()

        data.observeForever(FunctionObserver(onValue))
        data.observeForever(FunctionObserver(onValue))
        data.value = "vehicles"
        assertEquals(listOf("vehicles"), seen)

        data.removeObserver(FunctionObserver(onValue))
        data.value = "again"
        assertEquals(listOf("vehicles"), seen)
    }
}
