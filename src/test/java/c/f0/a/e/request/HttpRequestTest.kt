package c.f0.a.e.request

import android.os.Looper
import api.BaseResponse
import api.ParamsRequest
import app.http.callback.JsonCallback
import com.privibex.framework.http.exception.ResponseThrowable
import org.junit.Assert.assertEquals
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

    private class Result<T> : JsonCallback<T>() {
        var data: T? = null
        var error: Throwable? = null
        var done = false
        override fun onResult(type: String?, data: T?, cache: String?) { this.data = data; done = true }
        override fun handleError(e: Throwable, type: String?): Boolean { error = e; done = true; return true }
    }

    private fun <T> await(result: Result<T>): Result<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("no answer", result.done)
        return result
    }

    @Test
    fun getAndJsonBodyRequestsReachTheCallbackWithParsedData() {
        val page = await(Result<WallpaperList>().also {
            GetRequest<WallpaperList>("wallpaper/default/getverticallist").addParam("curPage", "1").addParam("offsetCount", "18")
                .execute(WallpaperList::class.java, it)
        })
        assertEquals(18, page.data!!.list.size)

        val found = await(Result<WallpaperList>().also {
            ParamsRequest<WallpaperList>("wallpaper/default/search").addParam("s", "雪山").addParam("curPage", "1")
                .execute(WallpaperList::class.java, it)
        })
        assertEquals(listOf("雪山"), found.data!!.list.map { it.title })
    }

    @Test
    fun failureCodeInTheEnvelopeReachesTheErrorPathWithItsMessage() {
        val result = await(Result<BaseResponse>().also {
            ParamsRequest<BaseResponse>("wallpaper/default/index?name=reviseinfo").addParam("user_id", "u1").addParam("user_name", "")
                .execute(BaseResponse::class.java, it)
        })
        assertEquals("昵称须为1到15个字", (result.error as ResponseThrowable).message)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandInServer.start(0)
        }
    }
}
