package com.qz.wallpaper.module.lockscreen.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.provider.AlarmClock
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import c.d.a.c.a0
import c.d.a.c.f1
import c.d.a.c.n0
import c.d.a.c.w0
import app.device.DeviceUtils
import app.lockscreen.menu.LockMenuInfo
import com.blankj.utilcode.util.ImageUtils
import com.qz.wallpaper.module.lockscreen.view.LockTouchLayout
import com.privibex.framework.utils.storage.StorageHelper
import com.privibex.framework.utils.storage.StorageType
import java.io.File

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R

class LockMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * The numeric codes reach menuListener unchanged. 2001 is sent separately by the local entry.
     */
    private val menus: List<LockMenuInfo> = ArrayList<LockMenuInfo>().apply {
        add(LockMenuInfo("上一张", R.drawable.ic_lock_menu_previous, 1993))
        add(LockMenuInfo("暂停", R.drawable.ic_lock_menu_pause, 1995))
        add(LockMenuInfo("下一张", R.drawable.ic_lock_menu_next, 1996))
        add(LockMenuInfo("设为壁纸", R.drawable.ic_lock_menu_set_wallpaper, 2000))
        add(LockMenuInfo("锁屏设置", R.drawable.ic_lock_menu_setting, 1999))
    }

    private val menuAdapter = object : BaseQuickAdapter<LockMenuInfo, BaseViewHolder>(R.layout.item_lock_menu, menus) {

        override fun convert(helper: BaseViewHolder, item: LockMenuInfo) {
            helper.setImageResource(android.R.id.icon, item.iconRes)
                .setText(android.R.id.title, item.title)
                .itemView.setOnClickListener {
                    // Passes this adapter. The local entry passes null instead.
                    menuListener?.invoke(item, this)
                }
        }
    }

    // Known clock activities, tried when the alarm intents cannot be resolved
    private val clockPackages: Array<String> = arrayOf(
        "com.android.deskclock/com.android.deskclock.DeskClock",
        "com.sec.android.app.clockpackage/com.sec.android.app.clockpackage.ClockPackage",
        "com.htc.android.worldclock/com.htc.android.worldclock.WorldClockTabControl",
        "com.yulong.android.xtime/yulong.xtime.ui.main.XTimeActivity",
        "com.android.deskclock/com.android.deskclock.DeskClockTabActivity",
        "com.ontim.clock/com.ontim.clock.ClockApp",
        "com.baidu.baiduclock/com.baidu.baiduclock.BaiduClock",
        "com.android.BBKClock/com.android.BBKClock.Timer",
        "com.google.android.deskclock/com.android.deskclock.DeskClock",
        "com.android.alarmclock/com.meizu.flyme.alarmclock.AlarmClock",
        "com.android.deskclock/.AlarmsMainActivity"
    )

    // Known calculator activities, tried when the calculator category cannot be resolved
    private var calculatorPackages: Array<String> = arrayOf(
        "jp.ne.kutu.Panecal/jp.ne.kutu.Panecal.Panecal",
        "com.example.helloworld/com.example.helloworld.HelloWorldActivity",
        "uk.co.example.RealCalc/uk.co.example.RealCalc.Calculator",
        "com.sec.android.app.popupcalculator/com.sec.android.app.popupcalculator.Calculator",
        "com.android.calculator2/com.android.calculator2.Calculator",
        "com.sec.android.app.calculator/com.sec.android.app.calculator.Calculator",
        "com.android.calculator2/com.android.calculator2.Calculator",
        "com.baidu.calculator2/com.baidu.calculator2.Calculator",
        "com.meizu.flyme.calculator/.Calculator",
        "com.yunos.calculator/.Calculator"
    )

    private val screenHeight: Int = w0.e()

    private val menuMatrix: Matrix = Matrix()

    private var blurBg: Bitmap? = null

    /**
     * Stays 0 until setScale is called. A zero scale draws the bitmap at no size.
     */
    private var scale: Float = 0.toFloat()

    private var tranX: Float = 0.toFloat()

    var menuListener: ((menuInfo: LockMenuInfo, adapter: BaseQuickAdapter<LockMenuInfo, BaseViewHolder>?) -> Unit)? = null

    /** Told when the lock effect or the unlock direction is chosen. */
    interface MenuListener {
        fun onEffectChanged(type: Int)
        fun onDirectionChanged(containerId: Int)
    }

    private var settingListener: MenuListener? = null

    fun setMenuListener(listener: MenuListener) {
        settingListener = listener
    }

    private var progress: Float = 0.toFloat()

    init {

        orientation = VERTICAL

        // Inflated with this view as root, so the layout's children join this vertical
        // LinearLayout.
        View.inflate(context, R.layout.layout_lock_menu, this)

    }

    fun setBlurBg(bitmap: Bitmap) {
        blurBg = bitmap
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        // Only progress triggers a redraw. New scale or bitmap values show on the next invalidate.
        invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<RecyclerView>(R.id.lock_menu_rcv).apply {
            // Five columns hold the five menu entries in a single row.
            layoutManager = GridLayoutManager(context, 5)
            adapter = menuAdapter
        }

        findViewById<TextView>(R.id.tv_one_key_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_lock_menu_local).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_flash_light_lock_menu).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_calculator_lock_menu).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clock_lock_menu).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add_app_lock_menu).setOnClickListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        // Drawing a recycled bitmap throws, so a recycled background is treated as absent and only
        // the overlay is drawn.
        val obj = blurBg
        val blurBg = if (obj == null || obj.isRecycled) null else obj
        if (null != blurBg) {
            // Height of the screen area above this menu. With screenHeight 2000 and height 800, h
            // is 1200.
            val h = screenHeight - height
            menuMatrix.apply {
                setScale(scale, scale)
                // Scale is applied first, then the shift. With the numbers above, progress 1 gives
                // a y offset of -1200, so the bottom 800 px of a screen-tall bitmap line up with
                // this view. Progress 0 gives -2000, so the image sits one menu height higher.
                postTranslate(-tranX, (progress - 1) * height - h)
            }
            canvas.drawBitmap(blurBg, menuMatrix, null)
        }
        // Translucent white overlay
        canvas.drawColor(0x33FFFFFF)
        // Runs after the bitmap and overlay, so anything super draws sits on top of them.
        super.onDraw(canvas)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_one_key_save -> {
                // Saves the shown picture in the image folder, which my downloads lists.
                ((context as Activity).findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout).drawable as? BitmapDrawable)?.bitmap?.let {
                    val file = File(StorageHelper.getPath("lock_${System.currentTimeMillis()}.jpg", StorageType.TYPE_IMAGE))
                    if (ImageUtils.save(it, file, Bitmap.CompressFormat.JPEG)) f1.b("保存成功")
                }
            }
            R.id.tv_lock_menu_local -> {
                menuListener?.invoke(LockMenuInfo(id = 2001), null)
            }
            R.id.iv_flash_light_lock_menu -> {
                // Unlike the launcher branches, this one never finishes the activity, and errors
                // are only logged.
                try {
                    if (!n0.a("android.permission.CAMERA")) {
                        f1.b("需要相机权限")
                        return
                    }
                    if (a0.c()) {
                        a0.a(!a0.d())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.iv_calculator_lock_menu -> {
                try {
                    // Any failure to start the calculator-category intent falls back to the fixed
                    // list. The activity finishes either way.
                    val it = Intent(Intent.ACTION_MAIN)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.addCategory(Intent.CATEGORY_APP_CALCULATOR)
                    context.startActivity(it)
                } catch (ignored: Exception) {
                    DeviceUtils.launchFirstAvailableActivityNoExtra(context, calculatorPackages)
                }
                (context as Activity).finish()
            }
            R.id.iv_clock_lock_menu -> {
                try {
                    // Tries showing alarms first, then setting an alarm, then the fixed clock
                    // list.
                    val it = Intent(AlarmClock.ACTION_SHOW_ALARMS)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(it)
                } catch (ignored: Exception) {
                    try {
                        val it = Intent(AlarmClock.ACTION_SET_ALARM)
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(it)
                    } catch (ignored: Exception) {
                        DeviceUtils.launchFirstAvailableActivityNoExtra(context, clockPackages)
                    }
                }

                (context as Activity).finish()
            }
            R.id.iv_add_app_lock_menu -> {
                try {
                    // The launch intent is null when the package has no launcher entry. Nothing
                    // starts then, but the activity still finishes.
                    val it = (context as Activity).packageManager
                        ?.getLaunchIntentForPackage("com.tencent.mm")
                        ?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    it?.let {
                        context.startActivity(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                (context as Activity).finish()
            }
        }
    }


}
