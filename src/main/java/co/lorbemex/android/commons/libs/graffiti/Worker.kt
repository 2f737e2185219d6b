/*
 * Runs Jobs on a fixed thread pool and delivers their results through MainLooper.post. enqueue
 * adds a job under the jobs lock, and doNext dispatches it at once, either answering from the
 * memory cache or handing it to DoJob. Every finish calls next() to dispatch again.
 */
package co.lorbemex.android.commons.libs.graffiti

import android.graphics.Bitmap

import co.lorbemex.android.commons.libs.graffiti.cache.BitmapMemCache
import co.lorbemex.android.commons.util.MainLooper

import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object Worker {

    private val jobs: Queue<Job> = LinkedList()
    private val processors: Int = Runtime.getRuntime().availableProcessors()
    /**
     * Half the cores, at least one: 8 cores give 4 threads, 3 cores give 1.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(if (processors > 1) processors / 2 else 1)

    private fun doNext() {
        if (jobs.isEmpty()) {
            return
        }

        // Because enqueue polls right after adding, the queue holds at most one job at a time and
        // concurrency is bounded by the pool.
        val job = jobs.poll() ?: return

        // A job without a cacheKey is dropped here with no callback.
        BitmapMemCache.getCache(job.cacheKey ?: return)?.let {
            MainLooper.post {
                job.callback?.onReady(it)
                next()
            }
        } ?: executorService.execute(DoJob(job))
    }

    private fun next() {
        synchronized(jobs) {
            doNext()
        }
    }

    fun enqueue(job: Job) {
        synchronized(jobs) {
            jobs.add(job)
            doNext()
        }
    }

    private class DoJob(private val job: Job) : Runnable {

        override fun run() {
            try {
                val cacheKey = job.cacheKey ?: return

                // Check the memory cache
                val memoryCachedBitmap = BitmapMemCache.getCache(cacheKey)
                if (memoryCachedBitmap != null) {
                    notifyOnReady(memoryCachedBitmap)
                    return
                }

                if (job.decoder == null) {
                    notifyOnFailed()
                    return
                }

                // Load from disk cache or the source if not exists.
                val sourceFile = job.imageLoaders
                    .firstNotNullOfOrNull { it.load() }
                    ?: run {
                        notifyOnFailed()
                        return
                    }

                var bitmap = job.decoder?.decode(sourceFile)
                if (bitmap == null) {
                    notifyOnFailed()
                    return
                } else {
                    // Only a non-null rounded result is posted; if rounding returns null no
                    // callback is made, though the unrounded bitmap is still cached below.
                    job.decoder?.getRoundedCornerBitmap(bitmap, job.radius)?.let {
                        bitmap = it
                        notifyOnReady(it)
                    }
                }

                // Cache the decoded bitmap
                for (bitmapCache in job.bitmapCaches) {
                    // A failing cache only prints its stack trace, so later caches still run and
                    // no failure is reported.
                    try {
                        bitmap?.let { bitmapCache.cache(it) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                notifyOnFailed()
            } finally {
                // Runs on every exit path, and the posted callbacks call next() too, so next() can
                // run more than once per job; extra calls find an empty queue and return.
                next()
            }
        }

        private fun notifyOnFailed() {
            MainLooper.post {
                job.callback?.onFailed()
                next()
            }
        }

        private fun notifyOnReady(bitmap: Bitmap) {
            MainLooper.post {
                job.callback?.onReady(bitmap)
                next()
            }
        }
    }
}
