/*
 * Names the four states shown by the tree screen's download button.
 */
package com.drasavio.x.android.tree

enum class DownloadState {
    Start,
    Pause,
    Downloading,
    Downloaded
}
