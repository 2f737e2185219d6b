package io.mitavik.utils.extensions

import java.util.BitSet

// Writes the lowest [off] bits of [n] into [buf], least significant bit at index 0.
fun writeBits(n: Int, buf: BitSet, off: Int) {
    var n = n
    var remaining = off
    // The do-while always writes at least one bit, even when off is 0.
    do {
        remaining--
        buf[off - remaining - 1] = n and 1 == 1
        n = n ushr 1
    } while (remaining > 0)
}

/**
 * Converts an `Int` value into a [BitSet] object.
 *
 * @receiver Int value
 * @return [BitSet] object
 */
fun Int.toBitSet(): BitSet {
    // For 5 (binary 101) this gives 3; for 0 it gives 0. A negative value gives 32 and writes all
    // 32 bits.
    val bitCount = Integer.SIZE - Integer.numberOfLeadingZeros(this)
    val buf = BitSet(bitCount)
    writeBits(this, buf, bitCount)
    return buf
}
