/*
 * Robolectric test of the contrast tool screen. It first checks that both image views show the
 * bundled sample mipmaps. It then writes a low-contrast grey PNG, clicks pick and answers the
 * started picker request with that file's Uri. It waits until the effect view's drawable is
 * replaced and checks that the red channel of the shown bitmap spans the full 0 to 255 range.
 */
package com.qz.wallpaper.module.tools

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.wallpaper.Ui
import com.privibex.framework.uikit.FragmentHolderActivity
import com.qz.wallpaper.R
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 我的 → 对比度增强: the samples until a picture is picked, then the service's contrast-stretched picture as "after". */
@RunWith(RobolectricTestRunner::class)
class ImageProcessTest {

    @Test
    fun pickedPictureComesBackContrastStretched() {
        val app = RuntimeEnvironment.getApplication()
        val tool = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            FragmentHolderActivity.createIntent(app, ImageProcessFragment::class.java, ImageProcessFragment.newInstance(2))).setup().get()
        val before = tool.findViewById<ImageView>(R.id.image_process_original)
        val after = tool.findViewById<ImageView>(R.id.image_process_effect)
        assertEquals(R.mipmap.image_contrast_enhance_original, shadowOf(before.drawable).createdFromResId)
        assertEquals(R.mipmap.image_contrast_enhance_effect, shadowOf(after.drawable).createdFromResId)
        // The sample drawable is kept so the wait below can tell when the effect view gets a
        // different one.
        val sample = after.drawable

        val dull = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB) // greys 100..139
        // Column x gets grey level 100+x in all three channels, because multiplying by 0x010101
        // copies the level into red, green and blue. So x=0 gives 100 and x=39 gives 139, and no
        // pixel is near 0 or 255.
        for (x in 0 until 40) for (y in 0 until 30) dull.setRGB(x, y, 0x010101 * (100 + x))
        val picked = File(app.cacheDir, "dull.png").also { ImageIO.write(dull, "png", it) }
        tool.findViewById<View>(R.id.image_process_pick).performClick()
        // The recorded request is answered with RESULT_OK and a file Uri to the PNG, as a picker
        // would answer it.
        shadowOf(tool).receiveResult(shadowOf(tool).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Compares identity rather than content, because any new drawable means the result has
        // been applied.
        Ui.await { after.drawable !== sample }

        val shown = (after.drawable as BitmapDrawable).bitmap
        val reds = IntArray(shown.width * shown.height).also { shown.getPixels(it, 0, shown.width, 0, 0, shown.width, shown.height) }.map(Color::red)
        // A full stretch maps the darkest input 100 to 0 and the brightest 139 to 255. Only red is
        // read, since the input's three channels are equal.
        assertEquals(0 to 255, reds.min() to reds.max())
    }
}
