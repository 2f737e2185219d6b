/*
 * Wraps sinks and sources in buffered forms and creates a blackhole sink.
 */
@file:JvmMultifileClass
@file:JvmName("Okio")

package okio

fun Sink.buffer(): BufferedSink = RealBufferedSink(this)

fun Source.buffer(): BufferedSource = RealBufferedSource(this)

@JvmName("blackhole")
fun blackhole(): Sink = BlackholeSink()
