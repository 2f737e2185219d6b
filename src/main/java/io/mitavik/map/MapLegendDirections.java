/*
 * Gives the map's view ids short names, so lookups can use these constants instead of the R ids.
 * @IdRes on each lets lint flag any use where a view id is not expected.
 */
package io.mitavik.map;

import androidx.annotation.IdRes;

/**
 * View ids of the map's own layouts (legend screen, zone pin, cluster circle), read by the bindings
 * in app.map.binding.
 */
public final class MapLegendDirections {
    /**
     * The only id here outside the map_legend_ naming.
     */
    @IdRes public static final int textView = R.id.map_text_view;
    @IdRes public static final int appBar = R.id.map_legend_app_bar;
    @IdRes public static final int topFlow = R.id.map_legend_top_flow;
    @IdRes public static final int middleFlow = R.id.map_legend_middle_flow;
    @IdRes public static final int bottomFlow = R.id.map_legend_bottom_flow;
    @IdRes public static final int titleText = R.id.map_legend_title_text;
    @IdRes public static final int firstDivider = R.id.map_legend_first_divider;
    @IdRes public static final int subtitleText = R.id.map_legend_subtitle_text;
    @IdRes public static final int secondDivider = R.id.map_legend_second_divider;
    @IdRes public static final int valueText = R.id.map_legend_value_text;
    @IdRes public static final int iconImage = R.id.map_legend_icon_image;
    @IdRes public static final int labelText = R.id.map_legend_label_text;
    @IdRes public static final int thirdDivider = R.id.map_legend_third_divider;
    @IdRes public static final int infoText = R.id.map_legend_info_text;
    @IdRes public static final int fourthDivider = R.id.map_legend_fourth_divider;
    /**
     * The legend's layout groups are named by position: top, middle, bottom, left, right and
     * footer flows, each with its own dividers. The footer has its own title and value ids,
     * separate from the body's titleText and valueText.
     */
    @IdRes public static final int toolbar = R.id.map_legend_toolbar;
    @IdRes public static final int leftFlow = R.id.map_legend_left_flow;
    @IdRes public static final int rightFlow = R.id.map_legend_right_flow;
    @IdRes public static final int footerFlow = R.id.map_legend_footer_flow;
    @IdRes public static final int footerDivider = R.id.map_legend_footer_divider;
    @IdRes public static final int footerTitleText = R.id.map_legend_footer_title_text;
    @IdRes public static final int footerValueText = R.id.map_legend_footer_value_text;
}
