/*
 * Shows every StringFields entry sorted by key in a lazy list, with each row displaying the key
 * and its current value from ConfigBehavior.getString. Rows are separated by thin grey dividers.
 * The layout is inflated through view binding in onCreateView, and the Compose content is set on
 * its composeView in onViewCreated. That ordering matters, because binding must be assigned before
 * it is read.
 */
package com.mitavik.android.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.mitavik.android.client.databinding.DebugStringfieldViewerFragmentBinding
import com.mitavik.android.features.devoptions.DevOptionsMultiString
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.extensions.viewBinding
import java.util.Comparator

/**
 * Fragment which allows viewing of string-valued fields.
 *
 */
class DebugStringFieldViewerFragment : AppBaseFragment() {

    /**
     * Assigned in onCreateView. It is read in onViewCreated, which runs afterwards.
     */
    var binding: DebugStringfieldViewerFragmentBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DebugStringfieldViewerFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sorted snapshot of the fields is taken once per view creation.
        val values = StringFields.values()
            .sortedWith(KeyComparator())
            .toTypedArray()

        binding.composeView.setContent {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // Each row's value is fetched from ConfigBehavior when that item is composed, so
                // it reflects the stored value at that moment.
                items(values) { next ->
                    DevOptionsMultiString(next.key, ConfigBehavior.getString(next), null)
                    Divider(color = Color(0xFFDDDDDD), thickness = 1.dp)
                }
            }
        }
    }

    /**
     * Orders fields by the natural String order of their keys, which is case-sensitive. For
     * example, "Zeta" sorts before "alpha" because uppercase letters come first.
     */
    private class KeyComparator : Comparator<StringFields> {
        override fun compare(left: StringFields, right: StringFields): Int = compareValues(left.key, right.key)
    }
}
