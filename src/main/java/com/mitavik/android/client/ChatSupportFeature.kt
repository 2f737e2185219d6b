package com.mitavik.android.client

/** The support chat offered in the More menu, by the CHAT_FEATURE config value. */
enum class ChatSupportFeature {
    ujet,
    zendesk,
    off
}
