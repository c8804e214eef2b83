/*
 * Opens the URI through the content resolver and decodes the stream into a bitmap. It returns null
 * when opening fails with FileNotFoundException or SecurityException, or when decoding fails.
 */
package com.evrelix.telreno.app.ui.edittile

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import util.ErrorLogger
import util.StreamUtils
import java.io.FileNotFoundException
import java.io.InputStream

internal suspend fun EditTileActivity.LoadBitmapTask(
    uri: Uri?
): Bitmap? {
    val input: InputStream;
    try {
        val contentResolver: ContentResolver = getContentResolver();
        // The uri must not be null, and the resolver must return a stream; otherwise this throws
        // instead of returning null.
        input = contentResolver.openInputStream(uri!!)!!;
    } catch (e: FileNotFoundException) {
        e.printStackTrace();
        return null;
    } catch (e: SecurityException) {
        e.printStackTrace();
        return null;
    }

    var bmp: Bitmap? = null;
    try {
        bmp = BitmapFactory.decodeStream(input);
    } catch (e: OutOfMemoryError) {
        // Out of memory is logged as a plain Exception carrying the error's stack trace, and bmp
        // stays null.
        val error = Exception("OutOfMemoryError");
        error.stackTrace = e.stackTrace;
        ErrorLogger.logError(error);
    } finally {
        // The stream is closed whether decoding succeeded or not.
        StreamUtils.closeQuietly(input);
    }
    return bmp;
}
