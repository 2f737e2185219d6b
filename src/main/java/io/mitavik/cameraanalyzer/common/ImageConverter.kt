package io.mitavik.cameraanalyzer.common

import android.media.Image
import java.nio.ByteBuffer

/**
 * Copies a camera [Image] in YUV_420_888 into one planar YV12 buffer (Y, then V, then U, each
 * without row or pixel padding), the layout the analyzer hands to the vision image.
 */
object ImageConverter {

    fun convert(image: Image): ByteBuffer {
        val width = image.width
        val height = image.height
        val chromaWidth = width / 2
        val chromaHeight = height / 2
        val out = ByteBuffer.allocateDirect(width * height + 2 * chromaWidth * chromaHeight)
        val planes = image.planes
        copyPlane(planes[0], width, height, out)
        copyPlane(planes[2], chromaWidth, chromaHeight, out)
        copyPlane(planes[1], chromaWidth, chromaHeight, out)
        out.rewind()
        return out
    }

    private fun copyPlane(plane: Image.Plane, width: Int, height: Int, out: ByteBuffer) {
        val buffer = plane.buffer
        val rowStride = plane.rowStride
        val pixelStride = plane.pixelStride
        for (row in 0 until height) {
            for (col in 0 until width) {
                out.put(buffer.get(row * rowStride + col * pixelStride))
            }
        }
    }
}
