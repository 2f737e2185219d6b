package com.twilio.conversations.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed interface representing different types of content data that can be sent or received in messages.
 * Each content type has a specific structure and serialization format.
 */
sealed interface ContentData {
    /**
     * Every variant carries rawData, so callers can read the unparsed content whatever the type.
     * In the serializable variants it defaults to an empty string, so content built directly in
     * code may leave it empty.
     */
    val rawData: String

    /**
     * Represents text content data containing a body string.
     */
    @Serializable
    data class Text(
        val body: String,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents location content data containing geographic coordinates and optional label.
     */
    @Serializable
    data class Location(
        val longitude: Double,
        val latitude: Double,
        val label: String? = null,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents media content data containing one or more media items with optional body text.
     */
    @Serializable
    data class Media(
        val body: String? = null,
        val media: List<String>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents a call-to-action content data containing a body text and list of actions.
     */
    @Serializable
    data class CallToAction(
        val body: String,
        val actions: List<Action>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents a quick reply content data containing a body text and list of reply options.
     * The replies are serialized under the "actions" key.
     */
    @Serializable
    data class QuickReply(
        val body: String,
        @SerialName("actions")
        val replies: List<Reply>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents a data card content data containing a title, optional subtitle, media list, and actions.
     */
    @Serializable
    data class DataCard(
        val title: String,
        val subtitle: String? = null,
        val media: List<String> = emptyList(),
        val actions: List<Action> = emptyList(),
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents a list picker content data containing a body text, button label, and list of items.
     */
    @Serializable
    data class ListPicker(
        val body: String,
        val button: String,
        val items: List<ListItem>,
        override val rawData: String = "",
    ) : ContentData

    /**
     * Represents an action within a call-to-action or data card.
     * Each action has a specific structure and type.
     */
    @Serializable(with = ContentActionSerializer::class)
    sealed interface Action {
        val rawData: String

        /**
         * Represents a URL action with title and url.
         */
        @Serializable
        data class Url(
            val title: String,
            val url: String,
            override val rawData: String = "",
        ) : Action

        /**
         * Represents a reply action with title, optional id, and index.
         */
        @Serializable
        data class Reply(
            val title: String,
            val id: String? = null,
            val index: Long,
            override val rawData: String = "",
        ) : Action

        /**
         * Represents a phone action with title and phone number.
         */
        @Serializable
        data class Phone(
            val title: String,
            val phone: String,
            override val rawData: String = "",
        ) : Action

        /**
         * Represents an action of any other type, holding only its raw data.
         */
        data class Other(
            override val rawData: String = "",
        ) : Action
    }

    /**
     * Represents a reply option in a quick reply content.
     * Contains a title and an optional ID.
     */
    @Serializable
    data class Reply(
        val title: String,
        val id: String? = null,
    )

    /**
     * Represents an item in a list picker.
     * Contains an ID, item data, and an optional description.
     */
    @Serializable
    data class ListItem(
        val id: String,
        val item: String,
        val description: String? = null,
    )

    data class ContentDataRaw(
        override val rawData: String,
    ) : ContentData
}
