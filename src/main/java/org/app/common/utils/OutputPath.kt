/*
 * Reserves unique paths for new downloads in VideoDownloader under the public Downloads directory;
 * givenPaths remembers each path returned, so calls made before any file is written still differ.
 */
package org.app.common.utils

import android.os.Environment
import java.io.File

const val DOWNLOAD_FOLDER = "VideoDownloader"

/**
 * The paths given so far, which a download may not have written yet.
 */
private val givenPaths = HashSet<String>()

/**
 * A path for a new download in the app's download folder. Downloads of one link type share a
 * name, so a name taken by a file or by an earlier call gets a number: "FB_Video.mp4",
 * "FB_Video (1).mp4", ...
 */
@Synchronized
fun createOutputPath(name: String): String {
    val folder = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        DOWNLOAD_FOLDER
    )
    folder.mkdirs()
    val base = name.substringBeforeLast('.')
    val extension = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
    var file = File(folder, name)
    var number = 1
    // add runs only for a name no file has, and fails for one already given; a name without a dot
    // such as "clip" becomes "clip (1)".
    while (file.exists() || !givenPaths.add(file.path)) {
        file = File(folder, "$base ($number)$extension")
        number++
    }
    return file.path
}
