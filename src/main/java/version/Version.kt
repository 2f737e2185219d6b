/*
 * Parses version strings into three integers and orders them field by field. parse first turns
 * hyphens into dots and strips whitespace, pads missing minor and build parts with "0", and
 * converts the first three parts. Equality and hashing use the same three fields as the ordering,
 * so they agree with compareTo.
 */
package version

import java.nio.charset.MalformedInputException

class Version(val major: Int, val minor: Int, private val build: Int) : Comparable<Version> {
    /**
     * Compares major first, then minor, then build, so 1.10.0 sorts after 1.9.5.
     */
    override fun compareTo(other: Version): Int =
        when {
            this.major > other.major -> 1
            this.major < other.major -> -1
            this.minor > other.minor -> 1
            this.minor < other.minor -> -1
            this.build > other.build -> 1
            this.build < other.build -> -1
            else -> 0
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (build != other.build) return false

        return true
    }

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + build
        return result
    }

    override fun toString(): String = "$major.$minor.$build"

    companion object {
        //region internal
        private fun normalizeVersion(version: String): String {
            // For example, "1.2-3 " becomes "1.2.3".
            val newVersion = version.replace("-", ".")
            return newVersion.replace("\\s".toRegex(), "")
        }

        // Pads one or two parts with "0"; three or more parts are returned unchanged
        private fun padParts(majorMinor: List<String>): List<String> {
            val minor = "0"
            val patch = "0"
            return when ( majorMinor.size) {
                0 -> throw MalformedInputException(0)
                1 -> listOf(majorMinor[0], minor, patch)
                2 -> listOf(majorMinor[0], majorMinor[1], patch)
                else -> majorMinor
            }
        }

        fun parse(version: String?): Version {
            if (version == null) {
                throw NullPointerException("Version String can not be null")
            }

            val parts = normalizeVersion(version)
            // A string holding only whitespace is rejected here as well as an empty one.
            if (parts.isEmpty()) {
                throw MalformedInputException(0)
            }

            val majorMinor = parts.split(".")
            val majorMinorBuild = padParts(majorMinor)

            val major =
                try {
                    majorMinorBuild[0].toInt()
                } catch (e: Exception) {
                    throw NumberFormatException(
                        String.format("Could not parse %s version to Int", "major"),
                    )
                }

            val minor =
                try {
                    majorMinorBuild[1].toInt()
                } catch (e: Exception) {
                    throw NumberFormatException(
                        String.format("Could not parse %s version to Int", "minor"),
                    )
                }

            val build =
                try {
                    majorMinorBuild[2].toInt()
                } catch (e: Exception) {
                    throw NumberFormatException(
                        String.format("Could not parse %s version to Int", "build"),
                    )
                }

            return Version(major, minor, build)
        }
    }
}
