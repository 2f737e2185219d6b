/*
 * Jetpack Compose building blocks for the reservation search screens. They cover location results,
 * a prompt to enable location services, a zip code search dialog, search result lists, an empty
 * state and an upcoming events row. SearchListItems is the shared list: it picks a row layout from
 * the SearchResult subtype and hands the tapped result back through onRowClick, and both
 * SearchReservationsViewAllList and EmptyStateSection wrap it. ZipCodeDialogWithSearchResult hosts
 * LocationSearchResults as its footer and turns a PlacesAPIErrorState into the text field label.
 * No mutable state is kept; everything comes from parameters, string resources and AppTheme.
 */
package io.mitavik.reservations.search.components

import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikOutlineButton
import search.SearchResult
import resources.IconDrawables
import resources.SearchStrings
import app.theme.AppTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.DialogProperties
import io.mitavik.reservations.models.PlacesAPIErrorState
import io.mitavik.ui.components.dialog.TextFieldDialog
import io.mitavik.ui.components.BackButtonTopBarScaffold

/**
 * Lets UI tests find the suggestion list that EmptyStateSection shows when showSuggested is false.
 */
private const val SuggestedVenuesTestTag = "suggestedVenues"

/**
 * Lays out location matches as a scrollable column of single-line rows with a city icon, calling
 * onLocationClicked and then onDismiss when a row is tapped.
 */
@Composable
fun LocationSearchResults(
    locationSearchResult: List<SearchResult.CompactLocation>,
    onLocationClicked: (SearchResult.CompactLocation) -> Unit,
    onDismiss: () -> Unit,
) {
    // An empty list emits nothing at all, not even the padded column, so a caller's footer
    // collapses to zero height.
    if (locationSearchResult.isNotEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = AppTheme.dims.itemPadding)
        ) {
            // Entries with an empty displayName are dropped before rendering. For example, three
            // results where one has a blank name produce two rows.
            locationSearchResult.filter { it.displayName.isNotEmpty() }.forEach {
                SingleLineItem(
                    modifier = Modifier
                        .padding(AppTheme.dims.itemPadding)
                        .clickable { onLocationClicked(it); onDismiss() },
                    text = it.displayName,
                    endContent = SearchComponentsSingletons.cityIcon,
                )
            }
        }
    }
}

/**
 * Full-screen prompt with an illustration, a styled description, a button that always calls
 * onCTAButtonClick, and an optional second button that calls onLocationSearch. All sizes derive
 * from the current screen configuration in dp.
 */
@Composable
fun LocationServiceAcquisition(
    onCTAButtonClick: () -> Unit,
    showLocationButton: Boolean,
    onLocationSearch: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    val density = LocalDensity.current
    // A bare Modifier used as the start of each chain below; every chain builds a new modifier, so
    // one element's padding does not leak into another.
    val modifier = Modifier
    // Padding is one twentieth of the shorter screen side. On a 360 by 800 dp screen that is 18 dp
    // horizontally and 36 dp vertically.
    val horizontalPadding = min(screenWidth, screenHeight) / 20
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = horizontalPadding, vertical = 2 * horizontalPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The poster takes 45 percent of the screen height but never exceeds the width. Portrait
        // 360 by 800 gives min(360, 360) = 360 dp, and landscape 800 by 360 gives 162 dp.
        val heightOfPoster = (screenHeight * 0.45f).coerceAtMost(screenWidth)
        Image(
            painter = painterResource(id = IconDrawables.locationServices),
            contentDescription = stringResource(id = SearchStrings.locationServicesAlt),
            modifier = modifier
                .fillMaxWidth()
                .height(heightOfPoster)
        )
        Text(
            text = reserveParkingDescription(),
            modifier = modifier
                .padding(horizontalPadding)
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally),
            color = AppTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            lineHeight = AppTheme.textSizes.body2Height
        )
        val mockLocationOutlineButton = stringResource(id = SearchStrings.enableLocation)
        MitaVikOutlineButton(
            onClick = onCTAButtonClick,
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dims.screenPadding)
                .testTag("locationServiceOutlineButton"),
            text = mockLocationOutlineButton
        )
        // The second button is composed only when showLocationButton is true; otherwise only the
        // outline button appears.
        if (showLocationButton) {
            val useLocationButtonText = stringResource(id = SearchStrings.useLocation)
            MitaVikButton(
                onClick = onLocationSearch,
                modifier = modifier
                    .fillMaxSize()
                    .padding(horizontal = AppTheme.dims.screenPadding)
                    .testTag("locationServiceButton"),
                text = useLocationButtonText
            )
        }
    }
}

/**
 * Italic caption text in the secondary colour for an empty result message.
 */
@Composable
fun NoResultsTitle(text: String) {
    Text(
        text = text,
        color = AppTheme.colors.textSecondary,
        modifier = Modifier.padding(
            start = AppTheme.dims.titlePadding,
            top = AppTheme.dims.itemPadding,
            bottom = AppTheme.dims.itemPadding
        ),
        style = AppTheme.typography.materialTypography.caption,
        textAlign = TextAlign.Center,
        fontStyle = FontStyle.Italic,
    )
}

/**
 * A lazy list, so only visible rows are composed. Each row sits in a clickable Box that returns
 * the original SearchResult, whatever its subtype.
 */
@Composable
fun SearchListItems(
    modifier: Modifier = Modifier,
    searchResults: List<SearchResult>,
    onRowClick: (SearchResult) -> Unit
) {
    LazyColumn(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
    ) {
        items(searchResults) { data ->
            Box(modifier = Modifier.clickable { onRowClick(data) }) {
                // The row layout is chosen by the subtype. Venues and locations use their name as
                // both the image alt text and the title, with the address as the subtitle.
                when (data) {
                    is SearchResult.CompactEvent -> {
                            // Event rows show the event name over the venue name.
                            EventListItem(
                                imageUrl = "",
                                imageAltText = "",
                                eventTitle = data.name,
                                eventSubTitle = data.venueName,
                                eventDate = ""
                            )
                    }

                    is SearchResult.CompactVenue -> {
                        VenueListItem(
                            imageUrl = data.imageUrl,
                            imageAltText = data.name,
                            venueTitle = data.name,
                            venueSubTitle = data.address
                        )
                    }

                    is SearchResult.CompactLocation -> {
                        LocationListItem(
                            imageUrl = data.imageUrl,
                            imageAltText = data.name,
                            locationTitle = data.name,
                            locationSubTitle = data.address
                        )
                    }
                }
            }
        }
    }
}

/**
 * "View all" screen: a back-button top bar around the shared result list, with screen padding on
 * both sides.
 */
@Composable
fun SearchReservationsViewAllList(
    modifier: Modifier = Modifier,
    searchResults: List<SearchResult>,
    onRowClick: (SearchResult) -> Unit,
    onNoResultsClick: () -> Unit = {}
){
    Column {
        // The back button calls onNoResultsClick; it defaults to doing nothing when the caller
        // passes nothing.
        BackButtonTopBarScaffold(
            title = stringResource(SearchStrings.viewAll),
            backgroundColor = AppTheme.colors.background,
            iconColor = AppTheme.colors.materialColors.primary,
            onBackButtonPressed = onNoResultsClick,
        ) {
            SearchListItems(
                modifier = Modifier.padding(start = AppTheme.dims.screenPadding, end = AppTheme.dims.screenPadding),
                searchResults = searchResults,
                onRowClick = onRowClick
            )
        }
    }
}

/**
 * Section heading in subtitle1 at medium weight.
 */
@Composable
fun SearchViewTitle(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium),
    )
}

/**
 * Emits a heading, a spacer and a horizontal row as siblings, so the caller must place it inside a
 * vertical layout. Tapping an event image passes that event to onItemClick.
 */
@Composable
fun UpcomingEventsSection(upcomingEvents: List<SearchResult.CompactEvent>, onItemClick: (SearchResult.CompactEvent) -> Unit, showAll: Boolean) {
    Text(
        text = stringResource(id = SearchStrings.upcoming),
        style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium),
        modifier = Modifier.padding(horizontal = AppTheme.dims.screenPadding)
    )
    Spacer(modifier = Modifier.height(AppTheme.dims.sectionSpacing))

    // spacedBy applies between every item, including the leading and trailing spacer items, so
    // those gaps add to the spacers' own widths.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dims.itemPadding)
    ) {
        item(content = SearchComponentsSingletons.itemSpacerWide)
        // Tiles are 140 dp wide when showAll is true and 110 dp otherwise.
        val itemWidth = when {
            showAll -> 140.dp
            else -> 110.dp
        }
        items(upcomingEvents) { event ->
            ImageListItem(
                imageUrl = "",
                contentDescription = "",
                modifier = Modifier.width(itemWidth).clickable {
                    onItemClick(event)
                },
            )
        }
        item(content = SearchComponentsSingletons.itemSpacerNarrow)
    }
}

/**
 * Venue row: image on the left and a two-line title and subtitle beside it, vertically centred and
 * full width.
 */
@Composable
fun VenueListItem(
    imageUrl: String,
    imageAltText: String,
    venueTitle: String,
    venueSubTitle: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageListItem(
            imageUrl = imageUrl,
            contentDescription = imageAltText
        )
        TwoLineListItem(
            title = venueTitle,
            subtitle = venueSubTitle
        )
    }
}

/**
 * Primary-coloured link-style text whose test tag is supplied by the caller, so several instances
 * can be told apart.
 */
@Composable
fun ViewAllResultsTitle(text: String, testTag: String) {
    Text(
        text = text,
        modifier = Modifier.testTag(testTag),
        textAlign = TextAlign.Center,
        color = AppTheme.colors.materialColors.primary,
    )
}

/**
 * Zip code or city search dialog. Its text field sends queries to onSearch, and matches appear in
 * a footer below it. The close icon and a location tap both end in onDismiss.
 */
@Composable
fun ZipCodeDialogWithSearchResult(
    onDismiss: () -> Unit,
    onSearch: (String) -> Unit,
    errorState: PlacesAPIErrorState,
    searchResult: List<SearchResult.CompactLocation>,
    onLocationClicked: (SearchResult.CompactLocation) -> Unit,
) {
    TextFieldDialog(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("SearchByZipCodeDialog"),
        title = reserveParkingDialogTitle(),
        body = reserveParkingDescription(),
        onSearch = onSearch,
        onDismiss = onDismiss,
        icon = SearchComponentsSingletons.closeIcon,
        onIconClick = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        shape = RoundedCornerShape(topStart = AppTheme.dims.cornerRadius, topEnd = AppTheme.dims.cornerRadius),
        label = getPlacesErrorMessage(errorState),
        placeholder = searchDialogInputPlaceholder(),
        enabled = true,
        footerModifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .heightIn(max = 220.dp),
        footer = {
            LocationSearchResults(
                searchResult,
                onLocationClicked,
                onDismiss
            )
        }
    )
}

/**
 * Maps each error state to its message. Because this when is an expression with no else branch, it
 * must be exhaustive, so adding a PlacesAPIErrorState value will fail to compile until a branch is
 * added here.
 */
@Composable
private fun getPlacesErrorMessage(errorState: PlacesAPIErrorState): String = when (errorState) {
    PlacesAPIErrorState.InvalidZipCodeOrCityName -> stringResource(id = SearchStrings.invalidZip)
    PlacesAPIErrorState.NoResultFound -> stringResource(id = SearchStrings.noResults)
    PlacesAPIErrorState.APIError -> stringResource(id = SearchStrings.apiError)
    PlacesAPIErrorState.NoError -> ""
}

/**
 * Builds "reserve parking" from two resources: the first word bold in the primary colour, the
 * second medium weight. It must be called from composition because it reads string resources and
 * theme colours. It is shared by the location prompt and the dialog body.
 */
@Composable
fun reserveParkingDescription() = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            color = AppTheme.colors.materialColors.primary,
            fontWeight = FontWeight.Bold,
        ),
    ) {
        append(stringResource(id = SearchStrings.reserve))
    }

    // The separating space sits outside both styles, so it takes the surrounding text style.
    append(" ")

    withStyle(
        style = SpanStyle(
            fontWeight = FontWeight.Medium,
        ),
    ) {
        append(stringResource(id = SearchStrings.parking))
    }
}

/**
 * Dialog title: a single bold resource string.
 */
@Composable
fun reserveParkingDialogTitle() = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            fontWeight = FontWeight.Bold,
        ),
    ) {
        append(stringResource(id = SearchStrings.reserveTitle))
    }
}

/**
 * Placeholder text for the dialog's input field.
 */
@Composable
fun searchDialogInputPlaceholder() = stringResource(id = SearchStrings.placeholder)

/**
 * Joins three resource strings into prefix, retry text and "or". The first two are followed by a
 * space inside their own style span, and the last is in the primary colour at semibold weight.
 */
@Composable
private fun BuildNoResultsString() = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            fontWeight = FontWeight.SemiBold,
        ),
    ) {
        append(stringResource(id = SearchStrings.noResultsPrefix))
        append(" ")
    }

    withStyle(
        style = SpanStyle(
            fontWeight = FontWeight.Light,
        ),
    ) {
        append(stringResource(id = SearchStrings.tryAgain))
        append(" ")
    }

    withStyle(
        style = SpanStyle(
            color = AppTheme.colors.materialColors.primary,
            fontWeight = FontWeight.SemiBold,
        ),
    ) {
        append(stringResource(id = SearchStrings.or))
    }
}

/**
 * Declared on ColumnScope because weight(1f) is only available there, so it can only be placed
 * directly inside a Column, where it fills the height left over by its siblings.
 */
@Composable
fun ColumnScope.EmptyStateSection(
    showSuggested: Boolean,
    emptyStateList: List<SearchResult>,
    onRowClick: (SearchResult) -> Unit,
    onNoResultsClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .weight(1.0f)
            .padding(
                start = AppTheme.dims.screenPadding,
                end = AppTheme.dims.screenPadding,
                bottom = AppTheme.dims.sectionPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A true showSuggested shows the clickable no-results message, which calls
        // onNoResultsClick. A false value shows the noSuggestions heading followed by
        // emptyStateList in the shared list.
        if (showSuggested) {
            Text(
                text = BuildNoResultsString(),
                modifier = Modifier
                    .clickable(onClick = onNoResultsClick)
                    .padding(horizontal = AppTheme.dims.sectionPadding),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.materialTypography.subtitle1,
            )
        } else {
            Text(
                text = stringResource(SearchStrings.noSuggestions),
                style = AppTheme.typography.materialTypography.subtitle1.copy(fontWeight = FontWeight.Medium)
            )
            SearchListItems(
                modifier = Modifier.testTag(SuggestedVenuesTestTag),
                searchResults = emptyStateList,
                onRowClick = { rowResult ->
                    onRowClick(rowResult)
                }
            )
        }
    }
}

/**
 * Event row: same image and text layout as the venue row, but uses the event variant of the
 * two-line item, which takes eventDate as trailing text.
 */
@Composable
fun EventListItem(
    imageUrl: String,
    imageAltText: String,
    eventTitle: String,
    eventSubTitle: String,
    eventDate: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageListItem(
            imageUrl = imageUrl,
            contentDescription = imageAltText
        )
        TwoLineEventListItem(
            title = eventTitle,
            subtitle = eventSubTitle,
            trailing = eventDate
        )
    }
}

/**
 * Location row with the same layout as VenueListItem: image, then title and subtitle, vertically
 * centred.
 */
@Composable
fun LocationListItem(
    imageUrl: String,
    imageAltText: String,
    locationTitle: String,
    locationSubTitle: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dims.itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageListItem(
            imageUrl = imageUrl,
            contentDescription = imageAltText
        )
        TwoLineListItem(
            title = locationTitle,
            subtitle = locationSubTitle
        )
    }
}
