/*
 * Draws one login-method entry as a Compose column: a fixed-height row with an icon and a one-line
 * title, and optionally an outline button below it. The caller's modifier goes only on that top
 * row, so the column just wraps its content. Row height and spacing come from AppTheme dimensions.
 */
package io.mitavik.settings.account.ui.loginmethods

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.buttonicons.MitaVikOutlineButton
import resources.R
import app.theme.AppTheme

@Composable
fun LoginMethodsComponent(
 title: String,
 @DrawableRes icon: Int,
 @StringRes contentDescription: Int,
 modifier: Modifier = androidx.compose.ui.Modifier,
 showButton: Boolean = false
) {
  Column(
   modifier = androidx.compose.ui.Modifier.wrapContentHeight(),
   verticalArrangement = Arrangement.Top,
   horizontalAlignment = Alignment.Start
  ) {
    Row(
     modifier =
      modifier
       .fillMaxWidth()
       .height(AppTheme.dims.rowHeight),
     horizontalArrangement = Arrangement.Start,
     verticalAlignment = Alignment.CenterVertically
    ) {
      // The weight makes this row take the width left in the outer row, so the icon and title use
      // the space inside the start padding.
      Row(
       modifier =
        androidx.compose.ui.Modifier
         .padding(start = AppTheme.dims.spacing)
         .weight(0.8f),
       horizontalArrangement = Arrangement.Start,
       verticalAlignment = Alignment.CenterVertically
      ) {
        // The icon is fixed at 35dp wide whatever the drawable's own size, and its description is
        // looked up from the string resource id passed in.
        Image(
         painter = painterResource(icon),
         contentDescription = stringResource(contentDescription),
         modifier = androidx.compose.ui.Modifier.width(35.dp),
        )
        // A long title is cut to one line ending in an ellipsis instead of wrapping, so the row
        // keeps its fixed theme height.
        Text(
         text = title,
         modifier = androidx.compose.ui.Modifier.padding(start = AppTheme.dims.spacing),
         overflow = TextOverflow.Ellipsis,
         maxLines = 1,
         style = AppTheme.typography.materialTypography.body1
        )
      }
    }

    // The button row is added only when showButton is true, so the default false gives just the
    // icon row.
    if (showButton) {
      Row(
       modifier =
        androidx.compose.ui.Modifier
         .padding(start = AppTheme.dims.spacing),
       horizontalArrangement = Arrangement.Start,
       verticalAlignment = Alignment.CenterVertically
      ) {
        // The button fills its row's width, with end padding matching the start padding on its
        // row.
        MitaVikOutlineButton(
         modifier =
          androidx.compose.ui.Modifier
           .fillMaxWidth()
           .padding(end = AppTheme.dims.spacing),
         text = stringResource(R.string.login_methods_button_text),
         onClick = {}
        )
      }
    }
  }
}
