/*
 * Shared pool of byte arrays holding up to 128, each newly created array 4096 bytes.
 */
package app.lordalio

import io.ktor.utils.io.pool.DefaultPool
import io.ktor.utils.io.pool.ObjectPool

internal val pool: ObjectPool<ByteArray> = object : DefaultPool<ByteArray>(128) {
    override fun w(): ByteArray {
        return ByteArray(4096)
    }
}
