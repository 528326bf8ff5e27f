/*
 * Gathers helpers for video files: starting a player or a share sheet through system choosers, and
 * turning a content uri's size into readable text. The share and play helpers launch nothing when
 * the context is null, and getSize feeds its byte count into getReadableFileSize.
 */
package com.lanlevio.downloader.ui.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.lanlevio.downloader.R
import java.text.DecimalFormat

object CommonUtil {
    /**
     * The unit strings start with a space, while the bytes case in getReadableFileSize appends "B"
     * with none, so 1024 bytes show as "1024B" but 2048 bytes show as "2 KB".
     */
    val KILOBYTES = " KB"
    val MEGABYTES = " MB"
    val GIGABYTES = " GB"
    val BYTES_IN_KILOBYTES = 1024

    fun playVideo(ctx: Context?, videoUri: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(videoUri), "video/mp4")

        ctx?.let {
            val sharingIntent =
                Intent.createChooser(intent, ctx.getString(R.string.app_name))
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when ctx is not an Activity.
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(sharingIntent)
        }

    }

    fun shareVideo(ctx: Context?, body: String) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        // With a null ctx the subject extra is null and no chooser starts.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ctx?.getString(R.string.app_name))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body)
        ctx?.let {
            val intent =
                Intent.createChooser(sharingIntent, ctx.getString(R.string.share))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

    }

    fun getSize(context: Context, uri: Uri?): String {
        var fileSize: Long
        // uri must not be null or the !! throws; use closes the cursor. A missing row or a null
        // size column gives 0, which reads as "0B".
        context.contentResolver.query(uri!!, null, null, null, null, null).use { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                fileSize = if (!cursor.isNull(sizeIndex)) {
                    Log.e("fileSize", "==> sizeIndex:" +cursor.getString(sizeIndex).toString())
                    // The size is read as text and parsed, so a non-numeric value throws
                    // NumberFormatException.
                    cursor.getString(sizeIndex).toLong()
                }else{
                    0
                }

            }else{
                fileSize = 0
            }
        }
        return getReadableFileSize(fileSize)
    }

    fun getReadableFileSize(size: Long): String {
        val df = DecimalFormat("###.#")
        // Each unit step needs a value strictly above 1024. For example, 5,000,000 bytes becomes
        // 4882.8, then 4.77, so it shows as "4.8 MB"; up to 1024 bytes show in B.
        val result: Float = if (size > BYTES_IN_KILOBYTES){
            var sizeFloat = size.toFloat() / BYTES_IN_KILOBYTES
            var type = KILOBYTES
            if (sizeFloat > BYTES_IN_KILOBYTES){
                sizeFloat = sizeFloat / BYTES_IN_KILOBYTES
                type = MEGABYTES
                if (sizeFloat > BYTES_IN_KILOBYTES){
                    sizeFloat = sizeFloat / BYTES_IN_KILOBYTES
                    type = GIGABYTES
                }
            }
            return df.format(sizeFloat) + type
        }else{
            size.toFloat()
        }
        return df.format(result) + "B"
    }
}
