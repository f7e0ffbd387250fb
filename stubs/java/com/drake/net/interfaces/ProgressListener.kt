// A small replacement for ProgressListener of the HTTP library com.drake.net.
package com.drake.net.interfaces

import com.drake.net.component.Progress

abstract class ProgressListener {
    abstract fun onProgress(p: Progress)
}
