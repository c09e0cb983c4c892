/*
 * Copies local image, video or audio files into the shared MediaStore collections and returns the
 * new entry's content URI as a string, or null on failure. The typed entry points only pick the
 * collection URI and MIME type, take the display name from the file's last path segment, and
 * delegate to insertMediaFile. That method creates the entry, streams the bytes into it, and can
 * remove the local source afterwards.
 */
package com.yy.mobile.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.yy.mobile.util.log.MLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object SandBoxCommonUtils {
    private const val TAG = "SandBoxShareUtils"

    /**
     * The Bitmap variant hands the whole insert to MediaStore.Images.Media.insertImage and returns
     * its result unchanged.
     */
    @JvmStatic
    fun insertImageFile(context: Context, bitmap: Bitmap, title: String, discription: String): String? {
        return MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, discription)
    }

    @JvmStatic
    fun insertImageFile(context: Context, saveFileNamePath: String, description: String): String? {
        return insertImageFile(context, saveFileNamePath, description, false)
    }

    @JvmStatic
    fun insertImageFile(context: Context, saveFileNamePath: String, description: String, needDeleteLocalFile: Boolean): String? {
        // For "/data/x/clip.jpg" the display name becomes "clip.jpg"; the MIME type is fixed at
        // image/jpeg whatever the file holds.
        val file = File(saveFileNamePath)
        return insertMediaFile(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            context,
            "image/jpeg",
            file.name,
            description,
            saveFileNamePath,
            needDeleteLocalFile
        )
    }

    @JvmStatic
    fun insertVideoFile(context: Context, saveFileNamePath: String, description: String): String? {
        return insertVideoFile(context, saveFileNamePath, description, false)
    }

    @JvmStatic
    fun insertVideoFile(context: Context, saveFileNamePath: String, description: String, needDeleteLocalFile: Boolean): String? {
        val file = File(saveFileNamePath)
        return insertMediaFile(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            context,
            "video/mp4",
            file.name,
            description,
            saveFileNamePath,
            needDeleteLocalFile
        )
    }

    @JvmStatic
    fun insertAudioFile(context: Context, saveFileNamePath: String, description: String): String? {
        return insertAudioFile(context, saveFileNamePath, description, false)
    }

    @JvmStatic
    fun insertAudioFile(context: Context, saveFileNamePath: String, description: String, needDeleteLocalFile: Boolean): String? {
        val file = File(saveFileNamePath)
        return insertMediaFile(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            context,
            "audio/mpeg",
            file.name,
            description,
            saveFileNamePath,
            needDeleteLocalFile
        )
    }

    /**
     * Works in two phases: insert a row carrying name, description and MIME type, then write the
     * file into it through a writable descriptor; a failure while writing removes the row so no
     * empty entry is left, and the method returns null.
     */
    @JvmStatic
    fun insertMediaFile(
        uri: Uri, context: Context, mimeType: String,
        displayName: String, description: String, saveFileNamePath: String, needDeleteLocalFile: Boolean
    ): String? {
        var url: Uri? = null
        var fos: FileOutputStream? = null
        var fis: FileInputStream? = null
        var pfdParcel: ParcelFileDescriptor? = null
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.DESCRIPTION, description)
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        val cr = context.contentResolver
        try {
            // A null insert result ends the method at once with null, leaving the local file in
            // place.
            url = cr.insert(uri, values)
            if (url == null) {
                return null
            }
            // Copies in 1024-byte chunks; read returns -1 at end of file, so a 2500-byte file
            // takes writes of 1024, 1024 and 452.
            val buffer = ByteArray(1024)
            var bytesRead: Int
            pfdParcel = cr.openFileDescriptor(url, "w")
            fis = FileInputStream(saveFileNamePath)
            // If openFileDescriptor returns null the !! throws, which the catch handles like any
            // other copy failure.
            fos = FileOutputStream(pfdParcel!!.fileDescriptor)
            while (fis.read(buffer).also { bytesRead = it } != -1) {
                fos.write(buffer, 0, bytesRead)
            }
            fos.flush()
        } catch (e: Exception) {
            MLog.error(TAG, "Failed to insert media file: $e")
            // Clearing url makes the method return null and keeps the local file from being
            // deleted.
            if (url != null) {
                cr.delete(url, null, null)
                url = null
            }
        } finally {
            // Both streams and the descriptor are closed on every path, including the early null
            // return.
            CloseUtils.safeClose(fos)
            CloseUtils.safeClose(pfdParcel)
            CloseUtils.safeClose(fis)
        }
        // The local file is deleted only after a successful copy, so a failed one keeps it.
        if (needDeleteLocalFile && url != null) {
            val file = File(saveFileNamePath)
            if (file.exists()) {
                file.delete()
            }
        }
        return url?.toString()
    }
}
