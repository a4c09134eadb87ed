/*
 * Retrofit service whose methods each take their target through @Url and return the raw
 * ResponseBody as an Observable, leaving parsing to callers. The methods differ in how they encode
 * the request: a query map, a url-encoded form, a converter-serialized body, multipart parts, a
 * fixed-header PUT, or streamed downloads.
 */
package app.http.request

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface HttpService {

    /**
     * get 表单
     */
    @GET
    fun get(@Url url: String?): Observable<ResponseBody>

    /**
     * Each map entry is appended to the URL as a query parameter.
     */
    @GET
    fun getQuery(@Url url: String, @QueryMap params: Map<String, String>?): Observable<ResponseBody>

    /**
     * post 表单
     */
    @FormUrlEncoded
    @POST
    fun postForm(@Url url: String, @FieldMap params: Map<String, String>): Observable<ResponseBody>

    /**
     * post application/json
     */
    @POST
    fun postJson(@Url url: String, @Body body: Any): Observable<ResponseBody>

    /**
     * post RequestBody
     */
    @POST
    fun postRequestBody(@Url url: String, @Body body: RequestBody): Observable<ResponseBody>

    /**
     * post file RequestBody
     */
    @POST
    fun postFile(@Url url: String, @Body body: RequestBody): Observable<ResponseBody>

    /**
     * 上传单个或多个文件
     */
    @Multipart
    @POST
    fun uploadFiles(@Url url: String, @Part parts: List<MultipartBody.Part?>): Observable<ResponseBody>

    /**
     * The quotes inside the part name make the Content-Disposition read name="image";
     * filename="image.jpg", so the body is sent as a file named image.jpg.
     */
    @Multipart
    @POST
    fun uploadImage(@Url url: String, @Part("image\"; filename=\"image.jpg") image: RequestBody): Observable<ResponseBody>

    /**
     * The description part is named "description". The image part carries its own name and file
     * name, as MultipartBody.Part.createFormData("image", "image.jpg", body) gives them.
     */
    @Multipart
    @POST
    fun uploadImageWithDescription(@Url url: String, @Part("description") description: RequestBody, @Part image: MultipartBody.Part): Observable<ResponseBody>

    /**
     * These Content-Type and Accept headers are sent on every call, whatever body is supplied.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @PUT
    fun putJson(
        @Url url: String,
        @Body body: RequestBody
    ): Observable<ResponseBody>


    /**
     * 单纯的下载文件，适用于大文件下载
     */
    @Streaming
    @GET
    fun downloadStream(@Url url: String): Observable<ResponseBody>

    /**
     * 文件分区
     */
    @Streaming
    @GET
    fun downloadRange(@Url url: String, @Header("RANGE") range: String): Observable<ResponseBody>
}
