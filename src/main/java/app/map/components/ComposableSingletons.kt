/*
 * Holds the merged-accounts dialog pieces as composable lambdas stored in object properties, so
 * each lambda is created once and reused on every recomposition. Each top-level property only
 * invokes a nested object's lambda, and the prompt passes them into AlertDialog slots.
 */
package app.map.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R
import app.theme.AppTheme

internal object ComposableSingletons {
    /**
     * Draws the merge description string in body1 style; the prompt places it in the dialog's text
     * slot, not its title.
     */
    val titleLambda: @Composable () -> Unit = { MergedAccountsTitleLambda.renderTitle() }
    /**
     * Draws the centered thumbs-up image above the h5 subtitle; the prompt uses this as the dialog
     * title.
     */
    val contentLambda: @Composable () -> Unit = { MergedAccountsContentLambda.renderContent() }

    internal object MergedAccountsTitleLambda {
        val renderTitle: @Composable () -> Unit = {
            Text(
                stringResource(R.string.description_accounts_merge),
                style = AppTheme.typography.materialTypography.body1
            )
        }
    }

    internal object MergedAccountsContentLambda {
        val renderContent: @Composable () -> Unit = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("")
                // A null content description makes accessibility services skip the image, and
                // ContentScale.None draws it at its own size without scaling; it is centered even
                // though the column aligns its children to the start.
                Image(
                    painterResource(R.drawable.ic_thumb_up),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            top = AppTheme.dims.small,
                            end = AppTheme.dims.medium,
                            bottom = AppTheme.dims.small
                        ),
                    contentScale = ContentScale.None
                )
                Text(
                    stringResource(R.string.accounts_merged_subtitle), style = AppTheme.typography.materialTypography.h5
                )
            }
        }
    }
}
