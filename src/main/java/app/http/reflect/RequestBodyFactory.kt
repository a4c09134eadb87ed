/*
 * Creates OkHttp request bodies for plain text, JSON and multipart strings from fixed media type
 * strings. It also builds multipart file parts that carry the file's name. A separate check
 * reports whether the caller is on the main Looper thread. No state is kept, so calls can happen
 * in any order.
 */
package app.http.reflect

import android.os.Looper
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Creates request bodies, including multipart parts.
 */
object RequestBodyFactory {

    /**
     * Compares the current thread with the main Looper's thread by identity, not by name.
     */
    fun isMainThread(): Boolean {
        return Thread.currentThread() === Looper.getMainLooper().thread
    }

    const val MEDIA_TYPE_MULTIPART = "multipart/form-data;"
    fun createMultipartBody(name: String): RequestBody {
        // The given string becomes the body content under the multipart media type with a UTF-8
        // charset.
        return RequestBody.create(MediaType.parse("$MEDIA_TYPE_MULTIPART; charset=utf-8"), name)
    }

    const val MEDIA_TYPE_IMAGE = "image/*; charset=utf-8"
    const val MEDIA_TYPE_JSON = "application/json; charset=utf-8"
    const val MEDIA_TYPE_VIDEO = "video/*"
    const val MEDIA_TYPE_AUDIO = "audio/*"
    const val MEDIA_TYPE_TEXT = "text/plain"
    const val MEDIA_TYPE_APK = "application/vnd.android.package-archive"
    const val MEDIA_TYPE_JAVA = "java/*"
    const val MEDIA_TYPE_EMAIL = "message/rfc822"
    fun createTextBody(text: String): RequestBody {
        return RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT), text)
    }

    fun createJsonBody(jsonString: String): RequestBody {
        return RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON), jsonString)
    }

    /**
     * The part's media type is the fixed multipart type, not one derived from the file. The file
     * name sent is file.name, without its directory.
     */
    fun createFilePart(partName: String, file: File): MultipartBody.Part {
        // create RequestBody instance from file
        val requestFile = RequestBody.create(MediaType.parse("$MEDIA_TYPE_MULTIPART; charset=utf-8"), file)

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }
}
