/*
 * Lists the outcomes of adding a discount, including added-but-invalid cases.
 */
package io.mitavik.features.discounts.network.shared

enum class AddDiscountResultType{
    Undefined,
    Added,
    Invalid,
    AddedInvalidForZone,
    AddedInvalidStartDate,
    ;
}
