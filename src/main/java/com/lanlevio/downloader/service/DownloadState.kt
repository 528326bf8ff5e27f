/*
 * Models one file download as a flow of states. saveFileBlock returns a FlowCollector extension
 * lambda for a flow builder to run: it copies the response body to disk, emits a progress state
 * after each buffer it writes, and finishes with SUCCESS or FAILED. TransferByteInfo keeps a
 * separate per-part byte count.
 */
package com.lanlevio.downloader.service

import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

/**
 * The states of one file being written from a response body.
 */
sealed class DownloadState {
    data class BYTEPROGRESS(val byte: Long, val total: Long) : DownloadState()

    data class DOWNLOADING(val progress: Int, val length: Long) : DownloadState()

    object SUCCESS : DownloadState()

    object FAILED : DownloadState()
}

/**
 * Bytes written so far of one part of a multipart download.
 */
data class TransferByteInfo(var transferred: Long, val total: Long) {
    /**
     * Sets transferred to total whatever count was reached before.
     */
    fun complete() {
        transferred = total
    }
}

/**
 * Streams body into savePath. Flag 1 reports BYTEPROGRESS(bytes so far, total), flag 2 reports
 * DOWNLOADING(percent, length). The total is the body's length, or length when the server sends
 * none. It ends with SUCCESS, or with FAILED when there is no body or reading or writing fails.
 */
fun saveFileBlock(
    savePath: String,
    body: ResponseBody?,
    length: Long,
    flag: Int
): suspend FlowCollector<DownloadState>.() -> Unit = {
    val written = body != null && try {
        // contentLength() is -1 when the length is unknown and 0 for an empty body; both fall back
        // to the caller's length.
        val total = body.contentLength().takeIf { it > 0 } ?: length
        body.byteStream().use { input ->
            File(savePath).outputStream().use { output ->
                val buffer = ByteArray(BUFFER_SIZE)
                // sum is a Long, so files over 2 GiB do not overflow, and neither does sum * 100.
                var sum = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    output.write(buffer, 0, read)
                    sum += read
                    emit(
                        if (flag == 1) {
                            DownloadState.BYTEPROGRESS(sum, total)
                        } else {
                            // The percentage is truncated: 4096 of 10240 bytes gives 409600 /
                            // 10240 = 40. When total is 0, it stays 0 instead of dividing by zero.
                            DownloadState.DOWNLOADING(if (total > 0) (sum * 100 / total).toInt() else 0, total)
                        }
                    )
                }
            }
        }
        true
    } catch (e: IOException) {
        e.printStackTrace()
        false
    }
    emit(if (written) DownloadState.SUCCESS else DownloadState.FAILED)
}

private const val BUFFER_SIZE = 8 * 1024
