/*
 * Enumerates the color palettes available to the theme, each identified only by its name.
 */
package io.mitavik.core.theme.palette

enum class AppColorPalette {
    DEBUG,
    MITAVIK,
    PARKCOLUMBUS,
    PARKDSM,
    PARKBOSTON,
    PARK915,
    FWPARK,
    GOMOBILEPGH,
    METERUP,
    MKEPARK,
    MPLSPARKING,
    HOUSTON,
    PARKING717,
    PARKLANCASTER,
    PARKLOUIE,
    CHARLOTTE
    ;
}
