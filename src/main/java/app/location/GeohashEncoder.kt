/*
 * Encodes latitude and longitude as a geohash string. encode looks up a bit count for the
 * requested precision and bisects each axis into that many bits. It then interleaves the bits
 * longitude first, cuts them into five-bit groups and maps each group to a base-32 character.
 */
package app.location

object GeohashEncoder {

    /**
     * Indexed by encode's precision, so precision must be 0 to 21. Example: precision 5 picks 2,
     * bisectBits yields 2*5/2 = 5 bits per axis, 10 bits in all, two characters.
     */
    private val PRECISION_BITS = arrayOf(1, 1, 1,
                                            2, 2, 2,
                                            3, 3, 3,
                                            4, 4, 4,
                                            5, 5, 5,
                                            6, 6,
                                            7, 7,
                                            8, 9, 10)
    private val BASE32_CHARS = charArrayOf('0', '1', '2', '3', '4',
        '5', '6', '7', '8', '9', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j',
        'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z')

    /**
     * Groups by index divided by chunkSize, so the last chunk is shorter when the size does not
     * divide evenly.
     */
    private fun<T> Iterable <T> .groupIntoChunks(chunkSize: Int): List<List<T>> {
        return this.withIndex().groupBy { it.index / chunkSize }.entries
            .map { item -> item.value.map { it.value } }
    }

    /**
     * Each step halves the current range and records whether value lies in the upper half. A value
     * exactly on the midpoint counts as upper.
     */
    private fun bisectBits(value: Double, low: Double, high: Double, precision: Int): BooleanArray {
        var lowBound = low
        var highBound = high
        return (0 until precision * 5 / 2).map {
            val mid = (lowBound + highBound) / 2
            if (value >= mid) {
                lowBound = mid
                true
            } else {
                highBound = mid
                false
            }
        }.toBooleanArray()
    }

    /**
     * Reads bits most significant first, so true, false, true gives 5.
     */
    private fun bitsToInt(bits: BooleanArray): Int =
        bits.fold(0) { acc, current ->
            (acc shl 1) or if (current) { 1 } else { 0 }
        }

    /**
     * With an odd bit count, e.g. 1 giving 2 bits per axis, the four bits form one short final
     * chunk.
     */
    fun encode(latitude: Double, longitude: Double, precision: Int=5) =
        PRECISION_BITS[precision].let { intValue ->
            val latitudeBits = bisectBits(latitude, -90.0, 90.0, intValue)
            val longitudeBits = bisectBits(longitude, -180.0, 180.0, intValue)
            // interleave longitude and latitude bits, longitude first
            longitudeBits.mapIndexed { index, longitudeBit ->
                listOf(longitudeBit, latitudeBits[index])
            }
                .flatten()
                .groupIntoChunks(5)
                .map { bitsToInt(it.toBooleanArray()) }
                .map { BASE32_CHARS[it] }
                .let { String(it.toCharArray()) }
        }
}
