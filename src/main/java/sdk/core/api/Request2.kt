/*
 * Holds one outgoing request with a byte-array body, and overrides equals, hashCode and toString
 * so the body counts by content rather than by array identity.
 */
package sdk.core.api

class Request2(
    val id: String,
    val description: String,
    val url: String,
    val headers: Map<String, String>,
    val body: kotlin.ByteArray,
    val contentType: String?
) {
    override fun equals(other: kotlin.Any?): Boolean {
        if (this === other) return true
        if (other !is Request2) return false

        if (id != other.id) return false
        if (description != other.description) return false
        if (url != other.url) return false
        if (headers != other.headers) return false
        // the body array is compared by content
        if (!body.contentEquals(other.body)) return false
        if (contentType != other.contentType) return false

        return true
    }

    /**
     * Combines the same six fields as equals with the usual 31 multiplier, using 0 for a null
     * contentType, so equal requests hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + body.contentHashCode()
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }

    /**
     * The body is printed byte by byte, so a large body gives a long string.
     */
    override fun toString(): String {
        return "Request(id=$id, description=$description, url=$url, headers=$headers, body=${
            body.contentToString()
        }, contentType=$contentType)"
    }
}
