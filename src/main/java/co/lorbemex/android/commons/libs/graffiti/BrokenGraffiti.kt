/*
 * Takes Graffiti's place when Graffiti.with gets a null context. It is built through Graffiti's
 * no-argument constructor, and every chaining call returns this same instance unchanged, so a
 * whole request chain can be written without effect.
 */
package co.lorbemex.android.commons.libs.graffiti

import android.net.Uri
import android.widget.ImageView

class BrokenGraffiti : Graffiti() {
    /**
     * No callback is ever made, so the listener hears neither onReady nor onFailed.
     */
    override fun get(listener: BitmapListener) {
    }

    override fun into(imageView: ImageView) {
    }

    override fun resize(width: Int, height: Int): BrokenGraffiti {
        return this
    }

    override fun listener(listener: BitmapListener?): BrokenGraffiti {
        // no-op
        return this
    }

    override fun diskCache(useDiskCache: Boolean): BrokenGraffiti {
        // no-op
        return this
    }

    override fun memCache(useMemCache: Boolean): BrokenGraffiti {
        // no-op
        return this
    }

    override fun radius(radius: Int): BrokenGraffiti {
        // no-op
        return this
    }

    override fun fallback(fallbackResId: Int): BrokenGraffiti {
        // no-op
        return this
    }

    override fun from(sourceUri: Uri?): BrokenGraffiti {
        return this
    }

    override fun from(source: String?): BrokenGraffiti {
        return this
    }
}
