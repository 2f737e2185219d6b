/*
 * A selectable promotion code row; extra rows are fixed entries that stay selected.
 */
package com.mitavik.android.client.fragment.promotions

class DiscountItem {
    var selected: Boolean = false
    var extra: Boolean = false
    var code: String? = null
}
