// Stand-in for OkHttp's ResponseBody (shrunk name f.k0): the real okhttp3.ResponseBody.
package f

typealias k0 = okhttp3.ResponseBody
