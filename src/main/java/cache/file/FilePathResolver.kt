/*
 * Turns a Uri, typically from a file or photo picker, into a filesystem path string. getPath first
 * checks document Uris from three known providers: the primary external storage volume, downloads
 * with a numeric id, and media of type image, video or audio. Other content Uris are queried
 * directly for the "_data" column, Google Photos Uris return their last path segment, and file
 * Uris return their path. getDataColumn is the one query helper, and it runs a CursorLoader
 * synchronously. Anything that no branch matches returns null.
 */
package cache.file

import android.annotation.TargetApi
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

/**
 * 相册选择文件，返回文件地址
 */
object FilePathResolver {
    private fun isExternalStorageDocument(uri: Uri): Boolean = "com.android.externalstorage.documents" == uri.authority

    private fun isDownloadsDocument(uri: Uri): Boolean = "com.android.providers.downloads.documents" == uri.authority

    private fun isMediaDocument(uri: Uri): Boolean = "com.android.providers.media.documents" == uri.authority

    private fun isGooglePhotosUri(uri: Uri): Boolean = "com.google.android.apps.photos.content" == uri.authority

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun getPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) {
            return null
        }

        // A document Uri from any other provider, or from a non-primary storage volume, skips the
        // scheme checks below and ends at the final return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            when {
                isExternalStorageDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // Expects ids shaped "volume:relative/path". For example, "primary:DCIM/a.jpg"
                    // splits into ["primary", "DCIM/a.jpg"] and resolves to the external storage
                    // directory plus "/DCIM/a.jpg".
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]

                    if ("primary".equals(type, ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                }

                isDownloadsDocument(uri) -> {
                    // The document id is used as a numeric row id under public_downloads; any
                    // other id gives null.
                    val id = DocumentsContract.getDocumentId(uri)
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        id.toLongOrNull() ?: return null
                    )

                    return getDataColumn(context, contentUri, null, null)
                }

                isMediaDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]

                    // A type other than image, video or audio leaves contentUri null, so the
                    // branch returns null.
                    val contentUri: Uri? = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }

                    // The second part of the id becomes the row id. For example, "image:42"
                    // queries the Images table with _id=42.
                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    return contentUri?.let { getDataColumn(context, it, selection, selectionArgs) }
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For Google Photos the last path segment is returned without any query.
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
        }
        // File
        else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        return null
    }

    /**
     * loadInBackground runs the query on the calling thread. The method returns "_data" from the
     * first row, or null when the cursor is null or empty. The cursor is closed by use, and
     * getColumnIndexOrThrow throws if the provider does not return the column.
     */
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        val loader = CursorLoader(context, uri, arrayOf("_data"), selection, selectionArgs, null)
        loader.loadInBackground()?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            val columnIndex = cursor.getColumnIndexOrThrow("_data")
            return cursor.getString(columnIndex)
        }
        return null
    }
}
