/*
 * Immutable record of a frame's format, height, width and rotation, created only through the
 * nested Builder, whose setters each return the builder for chaining and whose build turns the
 * collected values into an ImageInfo.
 */
package io.mitavik.cameraanalyzer.analyzers

class ImageInfo private constructor(
    private val format: Int,
    private val height: Int,
    private val width: Int,
    private val rotation: Int
) {

    fun getFormat() = format
    fun getHeight() = height
    fun getWidth() = width
    fun getRotation() = rotation

    class Builder(
        private var format: Int? = null,
        private var height: Int? = null,
        private var width: Int? = null,
        private var rotation: Int? = null
    ) {
        fun setFormat(format: Int) = apply { this.format = format }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setWidth(width: Int) = apply { this.width = width }
        fun setRotation(rotation: Int) = apply { this.rotation = rotation }

        /**
         * Every field must be set first: any one still null makes its !! throw
         * NullPointerException, so there are no defaults.
         */
        fun build() = ImageInfo(
            format!!,
            height!!,
            width!!,
            rotation!!
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Builder) return false

            if (format != other.format) return false
            if (height != other.height) return false
            if (width != other.width) return false
            if (rotation != other.rotation) return false

            return true
        }

        override fun hashCode(): Int {
            // Builders hash by their pending, possibly null, values; a null field hashes to 0
            // through the nullable hashCode extension.
            var result = format.hashCode()
            result = 31 * result + height.hashCode()
            result = 31 * result + width.hashCode()
            result = 31 * result + rotation.hashCode()
            return result
        }

        override fun toString(): String {
            return "Builder(format=$format, height=$height, width=$width, rotation=$rotation)"
        }
    }
}
