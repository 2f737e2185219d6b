/*
 * Renders a list of network environments as radio buttons, each labelled with its name and host
 * URL. UrlChangerRadioGroup reads the primary URL from the network config provider, picks a
 * starting selection from it and holds that selection in remembered Compose state.
 * addEnvironmentItems builds the rows from that state. Tapping a radio button or its label writes
 * the tapped environment into the state, then passes it to onSelected.
 */
package com.mitavik.android.features.urlswitcher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.theme.AppTheme
import io.mitavik.api.config.APIHostURLAndKeySelectorOptions
import io.mitavik.api.config.NetworkEnvironment
import io.mitavik.api.providers.DefaultNetworkModule

/**
 * Composable radio buttons for selecting network environment
 */
@Composable
fun UrlChangerRadioGroup(
    environments: Array<NetworkEnvironment>,
    onSelected: (NetworkEnvironment) -> Unit
) {
    val networkModulesManager = DefaultNetworkModule
    val localContext = LocalContext.current

    // The config is looked up on every recomposition. Only the primary URL read during the first
    // composition shapes the selection, because the remember block below takes no keys.
    val networkConfig = networkModulesManager.getNetworkConfigProvider(localContext)
    val networkEnvironment = networkConfig.primaryURL

    // Initially selected environment is the last one whose host URL occurs in the primary URL
    val initEnvironment = remember {
        // STAGING is the fallback when no host URL is found in the primary URL. The loop never
        // breaks, so if the host URLs of several environments all occur in it, the one declared
        // last in values() wins.
        var initEnvironment = NetworkEnvironment.STAGING
        NetworkEnvironment.values().forEach { environment ->
            if (networkEnvironment.contains(
                    APIHostURLAndKeySelectorOptions
                        .selectOptionsByNetworkEnvironment(environment)
                        .hostUrl
                )
            ) {
                initEnvironment = environment
            }
        }

        // mutableStateOf lets clicks change the selection and recompose the rows. Because remember
        // holds it, a later change to the primary URL does not reset it.
        mutableStateOf(initEnvironment)
    }

    LazyColumn(modifier = Modifier.padding(start = AppTheme.dims.spacing)) {
        addEnvironmentItems(environments, onSelected, initEnvironment, this)
    }
}

/**
 * Add list items of radio buttons to lazy list
 */
private fun addEnvironmentItems(
    environments: Array<NetworkEnvironment>,
    onSelected: (NetworkEnvironment) -> Unit,
    selectedEnvironment: MutableState<NetworkEnvironment>,
    lazyColumn: androidx.compose.foundation.lazy.LazyListScope
) {
    // Only the environments passed in get a row. If the starting selection is not among them, no
    // button shows as selected until the first click.
    lazyColumn.items(environments) { environment ->
        Row(
            modifier = Modifier.padding(
                top = AppTheme.dims.spacing,
                bottom = AppTheme.dims.spacing
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RadioButton(
                selected = selectedEnvironment.getValue() == environment,
                onClick = {
                    selectedEnvironment.setValue(environment)
                    onSelected(selectedEnvironment.getValue())
                },
                colors = RadioButtonDefaults.colors(
                    selectedColor = AppTheme.colors.colorScheme.primary
                )
            )
            // This click handler repeats the radio button's, so tapping the name or the host URL
            // selects that environment too.
            Column(
                modifier = Modifier
                    .clickable(onClick = {
                        selectedEnvironment.setValue(environment)
                        onSelected(selectedEnvironment.getValue())
                    })
                    .padding(start = AppTheme.dims.spacing),
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = environment.name,
                    color = AppTheme.colors.colorScheme.primary,
                    style = AppTheme.typography.material.subtitle2
                )
                // This is the same host URL that the starting selection was matched against.
                Text(
                    text = APIHostURLAndKeySelectorOptions
                        .selectOptionsByNetworkEnvironment(
                            environment
                        ).hostUrl,
                    style = AppTheme.typography.material.body1
                )
            }
        }
    }
}

// Accessors for the selected environment state
private fun MutableState<NetworkEnvironment>.getValue(): NetworkEnvironment {
    return this.value
}

private fun MutableState<NetworkEnvironment>.setValue(value: NetworkEnvironment) {
    this.value = value
}
