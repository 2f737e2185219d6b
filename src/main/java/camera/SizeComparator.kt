package camera

import android.util.Size

/**
 * Orders sizes by their area, so Collections.max/min pick the largest/smallest output size.
 */
class SizeComparator : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int =
        java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
}
