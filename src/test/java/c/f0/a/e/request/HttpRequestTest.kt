/*
 * Runs the app's request classes, GetRequest and ParamsRequest, end to end against StandInServer,
 * which is started once before the class runs. Each request reports into a Result callback that
 * records the network data, a cached value or an error, and sets done. await then drives the main
 * looper with real sleeps for up to 10 s until done is set. The cases cover parsing, a failure
 * envelope, the two cache modes, removing an entry from CacheManager and building an upload call.
 */
package c.f0.a.e.request

import android.os.Looper
import api.BaseResponse
import api.ParamsRequest
import app.http.cache.CacheManager
import app.http.callback.JsonCallback
import com.privibex.framework.http.YiMHttp
import com.privibex.framework.http.exception.ResponseThrowable
import com.privibex.framework.http.cache.model.CacheMode
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import wallpaper.classify.WallpaperList

/** Requests through the app's own request classes reach the stand-in server and come back parsed. */
@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {

    /**
     * Only records what it receives: onResult stores the network data, onSuccess the cached value,
     * and handleError the throwable. Each of these and onComplete sets done.
     */
    private class Result<T> : JsonCallback<T>() {
        var data: T? = null
        var cached: T? = null
        var error: Throwable? = null
        var done = false
        override fun onResult(type: String?, data: T?, cache: String?) { this.data = data; done = true }
        override fun onSuccess(t: T?) { cached = t; done = true }
        override fun handleError(e: Throwable, type: String?): Boolean { error = e; return true }
        override fun onComplete() { done = true }
    }

    private fun <T> await(result: Result<T>): Result<T> {
        // Uses a wall-clock deadline of 10 s instead of a count of rounds, so slow looper drains
        // still get the full time.
        val end = System.currentTimeMillis() + 10_000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The "no answer" message marks a timeout, as distinct from a wrong result in the
        // assertions that follow.
        assertTrue("no answer", result.done)
        return result
    }

    @Test
    fun getAndJsonBodyRequestsReachTheCallbackWithParsedData() {
        val page = await(Result<WallpaperList>().also {
            // curPage 1 with offsetCount 18 asks for the first 18 wallpapers.
            GetRequest<WallpaperList>("wallpaper/default/getverticallist").addParam("curPage", "1").addParam("offsetCount", "18")
                .execute(WallpaperList::class.java, it)
        })
        assertEquals(18, page.data!!.list.size)

        val found = await(Result<WallpaperList>().also {
            ParamsRequest<WallpaperList>("wallpaper/default/search").addParam("s", "雪山").addParam("curPage", "1")
                .execute(WallpaperList::class.java, it)
        })
        // The search for 雪山 must return exactly one wallpaper, with that title.
        assertEquals(listOf("雪山"), found.data!!.list.map { it.title })
    }

    @Test
    fun failureCodeInTheEnvelopeReachesTheErrorPathWithItsMessage() {
        val result = await(Result<BaseResponse>().also {
            // The empty user_name makes the server answer with a failure code whose message is
            // carried into the ResponseThrowable.
            ParamsRequest<BaseResponse>("wallpaper/default/index?name=reviseinfo").addParam("user_id", "u1").addParam("user_name", "")
                .execute(BaseResponse::class.java, it)
        })
        assertEquals("昵称须为1到15个字", (result.error as ResponseThrowable).message)
    }

    @Test
    fun firstCacheThenRequestAnswersFromTheCacheFirstThenFromTheServer() {
        // A local function builds a fresh request each time, so both runs have the same parameters
        // and so share one cache entry.
        fun request() = GetRequest<WallpaperList>("wallpaper/default/getverticallist").addParam("curPage", "2")
            .addParam("offsetCount", "18").apply { cacheMode = CacheMode.FIRST_CACHE_THEN_REQUEST }
        val first = await(Result<WallpaperList>().also { request().execute(WallpaperList::class.java, it) })
        // The first run has nothing in the cache, so cached stays null.
        assertNull(first.cached)

        val second = Result<WallpaperList>()
        // The looper is not drained between execute and the next line, so the cached answer must
        // arrive synchronously inside execute.
        request().execute(WallpaperList::class.java, second)
        assertEquals(first.data!!.list.map { it.id }, second.cached!!.list.map { it.id })
        // The cache callback has already set done, so it is cleared to make await wait for the
        // server's answer.
        second.done = false
        // Page 2 at 18 per page holds the remaining 9 wallpapers.
        assertEquals(9, await(second).data!!.list.size)
    }

    @Test
    fun requestFailedReadCacheAnswersFromTheCacheWhenTheServerFails() {
        await(Result<WallpaperList>().also {
            // This first request caches page 1 under the tag "vertical".
            GetRequest<WallpaperList>("wallpaper/default/getverticallist").addParam("curPage", "1").setTag("vertical")
                .apply { cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE }.execute(WallpaperList::class.java, it)
        })
        val failed = await(Result<WallpaperList>().also {
            // The path does not exist, so the server fails. The shared tag is what leads the cache
            // read back to page 1.
            GetRequest<WallpaperList>("wallpaper/default/nosuchlist").setTag("vertical")
                .apply { cacheMode = CacheMode.REQUEST_FAILED_READ_CACHE }.execute(WallpaperList::class.java, it)
        })
        assertTrue(failed.error is ResponseThrowable)
        // Both the error and page 1's 18 cached entries are delivered for the same failed request.
        assertEquals(18, failed.cached!!.list.size)
    }

    @Test
    fun removeDropsTheCachedEntry() {
        // blockingFirst makes each Rx result synchronous, so no looper driving is needed in this
        // test.
        val cache = CacheManager.Builder().build()
        assertTrue(cache.save("removed", "page")!!.blockingFirst())
        assertTrue(cache.remove("removed").blockingFirst())
        // After remove, a synchronous load of the key returns null.
        assertNull(cache.loadSync<String>(String::class.java, "removed", -1))
    }

    @Test
    fun anImageWithADescriptionMakesAnUploadCall() {
        val text = MediaType.parse("text/plain")
        // Only builds the upload call and never executes it, so no server route is needed. The
        // image part is a one-byte body named image.jpg.
        assertNotNull(YiMHttp.getApiService().uploadImageWithDescription("upload", RequestBody.create(text, "sea"), MultipartBody.Part.createFormData("image", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), ByteArray(1)))))
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // @JvmStatic turns the companion function into a static method, which @BeforeClass
            // requires, so the server starts once before every test in the class.
            StandInServer.start(0)
        }
    }
}
