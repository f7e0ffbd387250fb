// A small replacement for Progress of the HTTP library com.drake.net: bytes done out of the total.
package com.drake.net.component

class Progress(var currentByteCount: Long = 0, var totalByteCount: Long = 0) {
    /** Percent done, 0 while the total is unknown. */
    fun progress(): Int = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}
