package com.drasavio.x.android.download

import android.util.Log
import com.drasavio.x.android.api.ParlaApi
import io.reactivex.Maybe
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody

/**
 * This class handler the download request.
 *
 * Here we just send a request to get a ResponseBody as observable, then save the
 * ResponseBody into a file folder as File and get back an observable of the path.
 */
class FileManager(private val filesDir: File, private val api: ParlaApi) {
    /**
     * Create a download request.
     */
    fun downloadFileFromUrlToStorage(fileUrl: String): Observable<Pair<String, String>> {
        // Each response body is written to disk and mapped to a (path, url) pair. flatMapMaybe
        // emits nothing for an empty Maybe, so an item is dropped only if the write yields no
        // result.
        return api.downloadFileByDynamicUrlSyncWithObservable(fileUrl).flatMapMaybe {
            /**
             * Convert the response to File and return the path and url
             */
            saveFileToDisk(it, fileUrl)
        }
    }

    /**
     * Create a download request and return just the path.
     */
    fun getFileFromUrlWithObservable(fileUrl: String): Observable<String> {
        return api.downloadFileByDynamicUrlSyncWithObservable(
            fileUrl
        ).flatMapMaybe {
            saveFileToDisk(it, fileUrl).map { pair ->
                pair.first
            }
        }
    }

    private fun saveFileToDisk(
        responseBody: ResponseBody,
        fileUrl: String
    ): Maybe<Pair<String, String>> {
        // fromCallable delays the disk write until subscription. An exception from the write
        // reaches the subscriber as an error instead of being thrown here.
        return Maybe.fromCallable {
            // The path of the written file, so pair.first locates it.
            Pair(writeResponseBodyToDisk(responseBody).filePath, fileUrl)
        }
    }

    /**
     * Save the file into local storage folder.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody): LocallyWrittenFile {
        // Copy buffer. A 10000-byte body is read as 4096 + 4096 + 1808 bytes, then read returns
        // -1.
        val fileReader = ByteArray(4096)

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        // The file name is the current time in milliseconds as a decimal string with a unique
        // number after it, with no extension, so two downloads never share a file.
        val fileName = File.createTempFile("${System.currentTimeMillis()}", "", filesDir).name
        val dirPath = filesDir.path
        val filePath = "$dirPath${File.separator}$fileName"
        val newFile = File(filePath)

        try {
            var fileSizeDownloaded: Long = 0

            inputStream = body.byteStream()
            outputStream = FileOutputStream(newFile)

            // contentLength is -1 when the size is unknown. It is used only in the progress log.
            val fileSize = body.contentLength()

            while (true) {
                val read = inputStream.read(fileReader)

                // read returns -1 only at end of stream. Zero-length reads keep looping.
                if (read == -1) {
                    break
                }

                outputStream.write(fileReader, 0, read)

                fileSizeDownloaded += read.toLong()

                Log.d(
                    "Download",
                    "file download: $fileSizeDownloaded of $fileSize"
                )
            }

            // The finally block closes both streams whether the copy succeeds or throws. Null
            // checks cover a failure before a stream was opened.
            outputStream.flush()

            return LocallyWrittenFile(fileName, filePath)
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    }

    class LocallyWrittenFile(val fileName: String, val filePath: String)
}
