/*
 * Identity sources; IdentityFragment enables both of them by default.
 */
package io.mitavik.identity

enum class IdentityType { GOOGLE, CREDENTIAL_STORE }
