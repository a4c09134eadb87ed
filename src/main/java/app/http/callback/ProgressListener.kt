package app.http.callback

/**
 * @Description: 上传下载进度监听
 */
interface ProgressListener {
    /**
     * @param bytesRead        已读文件长度
     * @param contentLength    总长度
     * @param done             是否完成
     */
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
