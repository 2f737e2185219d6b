/*
 * Heap-backed counterpart of the direct pool: w allocates fixed-capacity heap buffers, j clears
 * one and resets it to big-endian, and N throws IllegalStateException for wrong-sized or direct
 * buffers.
 */
package app.lordalio

import io.ktor.utils.io.pool.DefaultPool
import java.nio.ByteBuffer
import java.nio.ByteOrder

class HeapByteBufferPool(poolCapacity: Int, private val capacity: Int) : DefaultPool<ByteBuffer>(poolCapacity) {

    override fun j(instance: ByteBuffer): ByteBuffer {
        instance.clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun w(): ByteBuffer {
        return ByteBuffer.allocate(capacity)
    }

    override fun N(instance: ByteBuffer) {
        check(instance.capacity() == capacity)
        check(!instance.isDirect)
    }
}
