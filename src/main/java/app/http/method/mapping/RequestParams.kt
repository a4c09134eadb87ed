package app.http.method.mapping

import app.http.reflect.MultiValueMap
import c.d.a.c.c0
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

/**
 * Collects the tag, headers, explicit body and file parts for one request. Every builder method
 * returns this for chaining.
 */
class RequestParams {

    internal var tag: Any? = null
    internal var requestBody: RequestBody? = null
    internal val paramsMap: LinkedHashMap<String, String> = LinkedHashMap()
    internal val fileParts = MultiValueMap<String, FileWrapper<*>>()

    fun withTag(tag: Any?): RequestParams {
        this.tag = tag
        return this
    }

    fun withRequestBody(requestBody: RequestBody): RequestParams {
        this.requestBody = requestBody
        return this
    }

    /**
     * The JSON body is built from the params map through c0.a. When params are empty no body is
     * set, and any earlier body stays.
     */
    fun buildJsonBody(): RequestParams {
        val json = paramsMap.takeIf { it.isNotEmpty() }?.let {
            val jsonString = c0.a(it)
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString)
        }
        if (json != null)
            withRequestBody(json)
        return this
    }

    /**
     * Copies the other params' values and file parts, and its values replace any here with the
     * same key. Tag and requestBody are not copied.
     */
    fun mergeFrom(params: RequestParams): RequestParams {
        addParams(params.paramsMap)
        params.fileParts.takeIf { !it.isEmpty }?.also { fileParts.putAll(it.map) }
        return this
    }

    /* --- Params methods --- */
    fun addParams(parameters: Map<String, String>?): RequestParams {
        // A null or empty map leaves the params unchanged.
        parameters ?: return this

        parameters.takeIf { it.isNotEmpty() }?.also {
            this.paramsMap.putAll(it)
        }
        return this
    }

    fun addParam(key: String, value: String?): RequestParams {
        // A null value returns early, so it never removes an existing param.
        this.paramsMap[key] = value ?: return this
        return this
    }


    fun <T: File> addFile(key: String, file: T): RequestParams {
        return addFile(key, file,file.name)
    }
    fun <T: File> addFile(key: String, file: T, fileName:String): RequestParams {
        // The content type is guessed from fileName, not from the file on disk.
        val contentType = guessContentType(fileName)
        addPart(key, file, fileName, contentType)
        return this
    }

    // 设置文件数据
    fun addFile(key: String, fileWrapper: FileWrapper<*>): RequestParams {
        addPart(key, fileWrapper.content, fileWrapper.fileName, fileWrapper.contentType)
        return this
    }

    fun <T> addPart(key: String, data: T, fileName: String?, contentType: MediaType?): RequestParams {
        fileParts.put(key, FileWrapper(data, fileName, contentType))
        return this
    }


    /**
     * 获取文件类型
     */
    private fun guessContentType(fileName: String): MediaType? {
        // '#' characters are removed before the lookup. Names with an unknown extension fall back
        // to application/octet-stream.
        val result = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", "", false))
        return MediaType.parse(result ?: "application/octet-stream")
    }
}
