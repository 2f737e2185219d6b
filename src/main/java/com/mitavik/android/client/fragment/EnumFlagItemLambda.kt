/*
 * Draws one settings row for the chat feature config key: the key's name on the left, and a button
 * on the right showing the current value with a dropdown of every ChatSupportFeature constant.
 * Each time the button content composes, it reads the stored string from ConfigBehavior and parses
 * it back into the enum. Choosing a menu item closes the menu and writes that constant's name as a
 * string override. Whether the menu is open lives only in remembered local state. A thin divider
 * ends the row.
 */
package com.mitavik.android.client.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import com.mitavik.android.client.ChatSupportFeature
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior

internal object EnumFlagItemLambda {
    @Composable
    fun renderFlagItem() {
        Column(
            modifier = Modifier.padding(AppTheme.dims.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The row has a fixed 60dp height; the label and the value controls share this Box,
            // pinned to its start and end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(
                        top = AppTheme.dims.smallSpacing,
                        bottom = AppTheme.dims.smallSpacing,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                val key = StringFields.CHAT_FEATURE
                val default = ChatSupportFeature.off

                Text(
                    text = key.name,
                    modifier = Modifier.align(Alignment.CenterStart),
                )

                Row(
                    modifier = Modifier
                        .padding(
                            start = AppTheme.dims.padding,
                            end = AppTheme.dims.padding,
                        )
                        .align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // `remember` keeps the open flag across recompositions; it starts false, so
                    // the menu is closed at first.
                    val expandedState = remember { mutableStateOf(false) }
                    // `enumValues` gives the constants in declaration order, which is the order
                    // the menu lists them in.
                    val options = enumValues<ChatSupportFeature>().asList()
                    // Toggling means a second tap on the button closes an open menu.
                    Button(onClick = { expandedState.value = !expandedState.value }) {
                        // Falls back to the default when the stored value is not a known option
                        val value = try {
                            // `valueOf` needs an exact, case-sensitive constant name. A stored
                            // "OFF" does not match the constant `off`, so it throws and the
                            // default is shown. Any exception from `getString` is caught the same
                            // way.
                            ChatSupportFeature.valueOf(ConfigBehavior.getString(key))
                        } catch (ex: Exception) { default }

                        // The button shows `toString` while the menu items show `name`; these
                        // match unless the enum overrides `toString`.
                        Text(value.toString())
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = null,
                        )
                    }
                    // A tap outside the menu calls `onDismissRequest`, which only closes the menu
                    // and stores nothing.
                    DropdownMenu(
                        expanded = expandedState.value,
                        onDismissRequest = { expandedState.value = false },
                    ) {
                        options.forEach {
                            DropdownMenuItem(
                                onClick = {
                                    expandedState.value = false
                                    ConfigBehavior.setStringOverride(key, it.name)
                                },
                            ) { Text(it.name) }
                        }
                    }
                }
            }
            // The divider sits outside the Box, so it spans the padded column width below the row.
            Divider(
                color = Color(0xFFDDDDDD),
                thickness = 1.dp,
            )
        }
    }
}
