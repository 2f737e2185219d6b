/*
 * Lists three account tiers, each overriding toString with a lowercase label such as "basic".
 */
package io.mitavik.database.mitavik.user.models

enum class AccountType {
    UNAUTH {
        override fun toString() = "unauthenticated"
    },
    BASIC {
        override fun toString() = "basic"

    },
    PRO {
        override fun toString() = "pro"

    },
    ;

    abstract override fun toString(): String
}
