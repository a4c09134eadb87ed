/*
 * Turns a stream of raw response bodies into ApiResponse values for use with compose. responseType
 * is passed to ResponseFunc, which does the mapping.
 */
package app.http.transform

import app.http.func.ErrorResponseFunc
import app.http.func.ResponseFunc
import app.http.method.mapping.ApiResponse
import cache.file.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import okhttp3.ResponseBody
import java.lang.reflect.Type

/**
 * Switches schedulers, maps the body with [ResponseFunc] and resumes errors with [ErrorResponseFunc].
 */
class HttpResponseTransformer<T>(private val responseType: Type? = null): ObservableTransformer<ResponseBody, ApiResponse<T>> {
    override fun apply(upstream: Observable<ResponseBody>): ObservableSource<ApiResponse<T>> {
        // Schedulers are switched first, so mapping and error handling run on the threads set by
        // RxSchedulers.ioToMain. Any error is handed to ErrorResponseFunc to supply a replacement
        // stream.
        return upstream.compose<ResponseBody>(RxSchedulers.ioToMain())
                .map(ResponseFunc<T>(responseType))
                .onErrorResumeNext(ErrorResponseFunc())
    }

}
