/*
 * Shows a scrollable screen of thirteen theme colors, each edited as an eight-digit ARGB hex text
 * field beside a color swatch, and writes every valid entry into the shared ThemeHolder.appColors.
 * The fragment builds a ComposeView, and its content passes down a chain of holders:
 * ComposeRootContent applies the theme, TopBarContent adds a back-button scaffold, and
 * PaletteContent keeps one remembered text state per color. Each edit checks the text with
 * isValidColorHex, updates the theme color only when the check passes, and always stores the raw
 * text. ColorEntryComponent draws one row and reuses the same check to decide whether a swatch can
 * be drawn.
 */
package io.mitavik.ui.graph.display

import android.graphics.Color as AndroidColor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.navigation.findNavController
import io.mitavik.core.theme.palette.AppColorPalette
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.InputField
import io.mitavik.ui.fragment.BaseScreenFragment
import app.ui2.navigateBack
import app.theme.palette.ThemeHolder
import app.theme.AppTheme
import app.theme.AppTheme2.ProvideTheme

/**
 * Hosts the palette editor; the nested content classes receive this fragment so they can call its
 * ColorEntryComponent and isValidColorHex members.
 */
class ColorPickerFragment : BaseScreenFragment() {

    /**
     * Runs before onCreateView, so by the time the composition first reads ThemeHolder colors a
     * default palette is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets AppColorPalette.DEBUG only when no default exists, so a default chosen elsewhere is
        // never overwritten by opening this screen.
        if (!ThemeHolder.hasDefaultAppColorPalette()) {
            ThemeHolder.defaultAppColorPalette = AppColorPalette.DEBUG
        }
    }

    /**
     * Returns a ComposeView rather than inflating a layout, so the whole screen, including the top
     * bar, is drawn by Compose.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the lifecycle of the view tree's owner, which
            // for a fragment is its view lifecycle, rather than to detaching from the window; the
            // remembered text states therefore last as long as that view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Passes the ComposeView along because TopBarContent later needs a View to look up
                // the NavController for back navigation.
                ComposeRootContent(this, this@ColorPickerFragment).renderRoot()
            }
        }
    }

    /**
     * Outermost layer of the content chain; its only job is to wrap everything below in the theme
     * provider.
     */
    private class ComposeRootContent(
        private val view: ComposeView,
        private val fragment: ColorPickerFragment
    ) {
        @Composable
        fun renderRoot() {
            // Everything inside this block, including the toolbar color and the dims used for
            // padding, reads AppTheme values from the provided theme.
            ProvideTheme {
                TopBarContent(view, fragment).renderTopBar()
            }
        }
    }

    /**
     * Builds the scaffold with a title and back button and places the palette list as its body.
     */
    private class TopBarContent(
        private val view: ComposeView,
        private val fragment: ColorPickerFragment
    ) {
        /**
         * Finds the NavController from the ComposeView, which works only while that view is
         * attached inside a navigation host.
         */
        private fun navigateUp(view: ComposeView) {
            view.findNavController().navigateBack()
        }

        @Composable
        fun renderTopBar() {
            // The toolbar background comes from AppTheme.colors, not from ThemeHolder.appColors,
            // so edits on this screen are not applied to it directly here.
            BackButtonTopBarScaffold(
                title = "Color Palette",
                backgroundColor = AppTheme.colors.toolbarColor,
                onBackButtonPressed = { navigateUp(view) }
            ) {
                PaletteContent(fragment).renderPalette()
            }
        }
    }

    /**
     * Holds no fields of its own besides the fragment; all per-color text lives in MutableState
     * objects created inside renderPalette and handed to the getters, setters and change handlers.
     */
    private class PaletteContent(
        private val fragment: ColorPickerFragment
    ) {
        @Composable
        fun renderPalette() {
            // Seeds the field from the current theme color, read once because of remember.
            // Integer.toHexString prints the ARGB int in lowercase without leading zeros: opaque
            // 0xFF6200EE gives ff6200ee (eight digits, valid), but a color with zero alpha such as
            // 0x00123456 gives 123456, which fails the eight-digit check, so that row starts with
            // no swatch.
            val primaryState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.primary.toArgb())) }
            val primaryVariantState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.primaryVariant.toArgb())) }
            val secondaryState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.secondary.toArgb())) }
            val secondaryVariantState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.secondaryVariant.toArgb())) }
            val onPrimaryState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.onPrimary.toArgb())) }
            val onSecondaryState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.onSecondary.toArgb())) }
            val onPrimaryVariantTextState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.onPrimaryVariantText.toArgb())) }
            val backgroundState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.background.toArgb())) }
            val surfaceState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.surface.toArgb())) }
            val onBackgroundState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.onBackground.toArgb())) }
            val onSurfaceState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.onSurface.toArgb())) }
            val errorState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.error.toArgb())) }
            // Thirteen states, one per ThemeHolder color; each row below reads and writes only its
            // own state, so rows never affect one another's text.
            val onErrorState = remember { mutableStateOf(Integer.toHexString(ThemeHolder.appColors.onError.toArgb())) }

            // The modifier order matters: padding comes after verticalScroll, so the content
            // padding sits inside the scrolled area and moves with the list instead of staying
            // fixed at the edges.
            Column(
                modifier = Modifier.let { base ->
                    base
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .padding(AppTheme.dims.contentPadding)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every row follows the same pattern: the label, the current text from its state,
                // and a callback that routes edits to the matching handler with that same state.
                fragment.ColorEntryComponent(
                    colorName = "Primary",
                    colorHex = getPrimaryHex(primaryState),
                    onValueChange = { value ->
                        onPrimaryChanged(fragment, primaryState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "Primary Variant",
                    colorHex = getPrimaryVariantHex(primaryVariantState),
                    onValueChange = { value ->
                        onPrimaryVariantChanged(fragment, primaryVariantState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "Secondary",
                    colorHex = getSecondaryHex(secondaryState),
                    onValueChange = { value ->
                        onSecondaryChanged(fragment, secondaryState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "Secondary Variant",
                    colorHex = getSecondaryVariantHex(secondaryVariantState),
                    onValueChange = { value ->
                        onSecondaryVariantChanged(fragment, secondaryVariantState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "onPrimary",
                    colorHex = getOnPrimaryHex(onPrimaryState),
                    onValueChange = { value ->
                        onOnPrimaryChanged(fragment, onPrimaryState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "onSecondary",
                    colorHex = getOnSecondaryHex(onSecondaryState),
                    onValueChange = { value ->
                        onOnSecondaryChanged(fragment, onSecondaryState, value)
                    }
                )
                // This row routes to onPrimaryVariantTextChanged, which writes
                // onPrimaryVariantText.
                fragment.ColorEntryComponent(
                    colorName = "onPrimaryVariantText",
                    colorHex = getOnPrimaryVariantTextHex(onPrimaryVariantTextState),
                    onValueChange = { value ->
                        onPrimaryVariantTextChanged(fragment, onPrimaryVariantTextState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "background",
                    colorHex = getBackgroundHex(backgroundState),
                    onValueChange = { value ->
                        onBackgroundChanged(fragment, backgroundState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "onBackground",
                    colorHex = getOnBackgroundHex(onBackgroundState),
                    onValueChange = { value ->
                        onOnBackgroundChanged(fragment, onBackgroundState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "Surface",
                    colorHex = getSurfaceHex(surfaceState),
                    onValueChange = { value ->
                        onSurfaceChanged(fragment, surfaceState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "onSurface",
                    colorHex = getOnSurfaceHex(onSurfaceState),
                    onValueChange = { value ->
                        onOnSurfaceChanged(fragment, onSurfaceState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "error",
                    colorHex = getErrorHex(errorState),
                    onValueChange = { value ->
                        onErrorChanged(fragment, errorState, value)
                    }
                )
                fragment.ColorEntryComponent(
                    colorName = "onError",
                    colorHex = getOnErrorHex(onErrorState),
                    onValueChange = { value ->
                        onOnErrorChanged(fragment, onErrorState, value)
                    }
                )
            }
        }

        /**
         * Shared shape of all thirteen handlers: update the theme color if the text is valid, then
         * store the text regardless.
         */
        private fun onPrimaryChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            // Guards parseColor, which rejects malformed input; only text that passed
            // isValidColorHex reaches it.
            if (fragment.isValidColorHex(value)) {
                // With eight digits, parseColor reads the prefixed string as AARRGGBB, so ff6200ee
                // becomes an opaque color with red 0x62, green 0x00 and blue 0xEE.
                ThemeHolder.appColors.primary = Color(AndroidColor.parseColor("#$value"))
            }
            // Runs even for invalid text, so partial input like ff62 stays in the field while the
            // theme keeps the last valid color; skipping this would make the field refuse every
            // keystroke that is not yet a full color.
            setPrimaryHex(state, value)
        }

        private fun onPrimaryVariantChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                // Same check-then-parse flow as onPrimaryChanged, targeting primaryVariant.
                ThemeHolder.appColors.primaryVariant = Color(AndroidColor.parseColor("#$value"))
            }
            setPrimaryVariantHex(state, value)
        }

        private fun onSecondaryChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.secondary = Color(AndroidColor.parseColor("#$value"))
            }
            setSecondaryHex(state, value)
        }

        private fun onSecondaryVariantChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                // Writes secondaryVariant only when the text is a full eight-digit hex value.
                ThemeHolder.appColors.secondaryVariant = Color(AndroidColor.parseColor("#$value"))
            }
            setSecondaryVariantHex(state, value)
        }

        private fun onOnPrimaryChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.onPrimary = Color(AndroidColor.parseColor("#$value"))
            }
            setOnPrimaryHex(state, value)
        }

        private fun onOnSecondaryChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.onSecondary = Color(AndroidColor.parseColor("#$value"))
            }
            setOnSecondaryHex(state, value)
        }

        private fun onPrimaryVariantTextChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                // The field name differs from the handler name: this writes onPrimaryVariantText.
                ThemeHolder.appColors.onPrimaryVariantText = Color(AndroidColor.parseColor("#$value"))
            }
            setOnPrimaryVariantTextHex(state, value)
        }

        private fun onBackgroundChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                // An invalid background entry leaves ThemeHolder.appColors.background at its
                // previous value.
                ThemeHolder.appColors.background = Color(AndroidColor.parseColor("#$value"))
            }
            setBackgroundHex(state, value)
        }

        private fun onOnBackgroundChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.onBackground = Color(AndroidColor.parseColor("#$value"))
            }
            setOnBackgroundHex(state, value)
        }

        private fun onSurfaceChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.surface = Color(AndroidColor.parseColor("#$value"))
            }
            setSurfaceHex(state, value)
        }

        private fun onOnSurfaceChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.onSurface = Color(AndroidColor.parseColor("#$value"))
            }
            setOnSurfaceHex(state, value)
        }

        private fun onErrorChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                // Same flow for the error color; the row label and field match here.
                ThemeHolder.appColors.error = Color(AndroidColor.parseColor("#$value"))
            }
            setErrorHex(state, value)
        }

        private fun onOnErrorChanged(
            fragment: ColorPickerFragment,
            state: MutableState<String>,
            value: String
        ) {
            if (fragment.isValidColorHex(value)) {
                ThemeHolder.appColors.onError = Color(AndroidColor.parseColor("#$value"))
            }
            // Storing the text last triggers recomposition of renderPalette, which redraws this
            // row's swatch from the new text.
            setOnErrorHex(state, value)
        }

        /**
         * The getters and setters are plain reads and writes of state.value; reading inside
         * renderPalette subscribes it to that state, and writing schedules its recomposition.
         */
        private fun getPrimaryHex(state: MutableState<String>) = state.value
        private fun setPrimaryHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getPrimaryVariantHex(state: MutableState<String>) = state.value
        private fun setPrimaryVariantHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getSecondaryHex(state: MutableState<String>) = state.value
        private fun setSecondaryHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getSecondaryVariantHex(state: MutableState<String>) = state.value
        private fun setSecondaryVariantHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getOnPrimaryHex(state: MutableState<String>) = state.value
        private fun setOnPrimaryHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getOnSecondaryHex(state: MutableState<String>) = state.value
        private fun setOnSecondaryHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getOnPrimaryVariantTextHex(state: MutableState<String>) = state.value
        private fun setOnPrimaryVariantTextHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getBackgroundHex(state: MutableState<String>) = state.value
        private fun getOnBackgroundHex(state: MutableState<String>) = state.value
        private fun setOnBackgroundHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getSurfaceHex(state: MutableState<String>) = state.value
        /**
         * Pairs are not in row order here; each setter still touches only the state it is given.
         */
        private fun setBackgroundHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun setSurfaceHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getOnSurfaceHex(state: MutableState<String>) = state.value
        private fun setOnSurfaceHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getErrorHex(state: MutableState<String>) = state.value
        private fun setErrorHex(state: MutableState<String>, value: String) {
            state.value = value
        }
        private fun getOnErrorHex(state: MutableState<String>) = state.value
        private fun setOnErrorHex(state: MutableState<String>, value: String) {
            state.value = value
        }
    }

    /**
     * Draws one row: a 35 dp square swatch or an equally wide gap, then the labeled InputField
     * bound to the given text.
     */
    @Composable
    fun ColorEntryComponent(
        colorName: String,
        colorHex: String,
        onValueChange: (String) -> Unit
    ) {
        Row(
            modifier = Modifier.padding(
                top = AppTheme.dims.rowPadding,
                bottom = AppTheme.dims.rowPadding
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses the same check as the change handlers, so a swatch is drawn exactly when that
            // text would also have been written to the theme.
            if (isValidColorHex(colorHex)) {
                Box(
                    modifier = Modifier
                        .padding(end = AppTheme.dims.contentPadding)
                        .width(35.dp)
                        .height(35.dp)
                        .background(Color(AndroidColor.parseColor("#$colorHex")))
                )
            } else {
                // Keeps the same end padding and 35 dp width as the swatch, so input fields stay
                // aligned whether or not their row shows a color; it sets no height, so the row's
                // height comes from the other children.
                Spacer(
                    modifier = Modifier
                        .padding(end = AppTheme.dims.contentPadding)
                        .width(35.dp)
                )
            }
            // The field shows colorHex as given and passes each edit back to the caller; its
            // displayed text changes only when the caller's state changes.
            InputField(
                value = colorHex,
                placeholder = null,
                label = colorName,
                onValueChange = onValueChange
            )
        }
    }

    // Accepts exactly eight hex digits (ARGB).
    internal fun isValidColorHex(hex: String): Boolean {
        // The pattern alone accepts any length; the length check is what pins the input to eight
        // digits.
        val regex = "[0-9a-fA-F]+"
        // The length test short-circuits, so an empty string returns false before the regex runs;
        // matches requires the whole string to fit, so ff00zz11 and #ff6200e both fail while
        // FF6200EE passes.
        return hex.length == 8 && hex.matches(regex = regex.toRegex())
    }
}
