/*
 * Labels a preferred contact channel, each constant carrying a display string.
 */
package co.lorbemex.android

enum class UjetPreferredChannel(val value: String) {
    None("None"),
    UjetPreferredChannelCall("Ujet Preferred Channel Call"),
    UjetPreferredChannelChat("Ujet Preferred Channel Chat");

    companion object {}
}
