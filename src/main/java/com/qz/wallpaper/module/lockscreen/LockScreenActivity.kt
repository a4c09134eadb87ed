/*
 * Shows a full-screen lock screen with the time, weather, a pull-up settings menu, a camera
 * shortcut and a drag-to-change random wallpaper. The wallpaper list is a JSON array string that
 * is fetched from a remote endpoint and cached in LockSettings. curJsonIndex walks through that
 * list, preloading entries into two alternating FrameLayouts that slide in from the left while the
 * random button is dragged. Releasing past dragThreshold applies the preloaded image as the lock
 * background, center-cropped and blurred for effect 4, and then loads the next entry. Weather
 * comes from a saved city id or a location lookup. The menu touch handler, the touch interceptor,
 * the back key and animateLockMenuView share menuProgress and isMenuShowing.
 */
package com.qz.wallpaper.module.lockscreen

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.nineoldandroids.animation.ValueAnimator
import com.nineoldandroids.view.ViewHelper

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.qz.wallpaper.R
import com.qz.wallpaper.http.ApiResponse
import c.f0.a.e.request.GetRequest
import com.qz.wallpaper.module.location.ChooseCityActivity
import app.location.CityData
import app.location.LocationHelper
import com.qz.wallpaper.module.lockscreen.menu.LockMenuLayout
import com.qz.wallpaper.module.lockscreen.touch.TouchInterceptor
import com.qz.wallpaper.module.lockscreen.view.LockMainViewGroup
import com.qz.wallpaper.module.lockscreen.view.LockTimeLayout
import com.qz.wallpaper.module.lockscreen.view.LockTouchLayout
import app.ralnelix.WeatherInfo
import app.ralnelix.WeatherInfoRespEntity as WeatherResponse
import app.ralnelix.RalneLixApi
import com.qz.wallpaper.module.wallpaper.preview.WallpaperPreviewPresenter
import com.umeng.analytics.MobclickAgent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.privibex.framework.AppOperator
import com.privibex.framework.base.BaseActivity
import app.image.target.ImageTarget as SimpleImageTarget
import com.privibex.framework.net.callback.HttpCallback
import cache.file.RxSchedulers
import app.device.LockSettings
import app.device.LockScreenContract
import app.device.LockManager
import app.device.LockHelper

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray

/**
 * 锁屏 Activity
 */
class LockScreenActivity : BaseActivity(), LockScreenContract.View {

    /**
     * JSON array text whose objects carry a "big_pic" URL. When it is null or empty, nothing can
     * be loaded until startLoadNextLockBitmap fetches the list again.
     */
    private var curJsonStr: String? = null
    /**
     * Position of the next list entry to use. It is restored from LockSettings in setupViews,
     * saved in onDestroy and advanced by each loader. The loaders wrap it back to 0 when it passes
     * the end of the list.
     */
    var curJsonIndex = 0

    /**
     * Holds the URL of the bitmap most recently applied by getImageFromJSONArrayStr.
     */
    private var lastRandomUrl: String? = null
    private var isFirstLoad = false

    /**
     * Set by the startup path of startLoadNextLockBitmap. The next getDataFromJSONArrayStr call
     * with needAdd then advances the index one extra step and clears this flag.
     */
    private var needSaveOnline = false
    /**
     * Counts the entries taken from the list. Only the loaders increment it.
     */
    private var randomCount = 0

    /**
     * Raw Y of the finger at ACTION_DOWN on the menu button, used as the origin of the drag delta.
     */
    private var menuDownMotionY = 0f
    /**
     * Translation the drag starts from. It is 0 when the menu is hidden and minus the menu height
     * when the menu is open.
     */
    private var menuCurTranY = 0f
    /**
     * Becomes true or false only when the open or close animation ends, not while dragging.
     */
    private var isMenuShowing = false
    /**
     * Fraction of the menu that is open, clamped to 0..1. It drives the mask alpha, the menu
     * progress and the animation duration.
     */
    private var menuProgress = 0f
    private var isTouchAgain = false

    /**
     * Last normalized city name from the location lookup. A repeated city triggers no new weather
     * request.
     */
    private var currentCity: String? = null
    /**
     * City id of the weather currently shown. While it is empty, getWeatherState looks for a city
     * to query.
     */
    private var currentWeatherId: String? = null
    /**
     * City name to id table, loaded on the first location lookup and then reused.
     */
    private var cityMap: HashMap<String, String>? = null

    /**
     * Root view group, set in setupViews before it is given to the touch layout as its touch
     * listener.
     */
    private lateinit var mainView: LockMainViewGroup
    /**
     * Raw coordinates where the random button was pressed. The X drag distance divided by
     * screenWidth gives the slide progress.
     */
    private var randomDownX = 0f
    private var randomDownY = 0f
    /**
     * Screen size read once when the activity object is constructed.
     */
    val screenWidth: Int = ScreenUtils.getScreenWidth()
    val screenHeight: Int = ScreenUtils.getScreenHeight()
    /**
     * The random container currently being dragged or animated, picked from flRandoms on each
     * press.
     */
    private var flRandom: FrameLayout? = null
    /**
     * True while a finger is on the random button. The finishing animations cancel themselves and
     * take their early branch when a new press sets it.
     */
    private var pauseAutoChange = false
    /**
     * Label inside the active container that shows the loading or no-network message.
     */
    private var tvRandom: TextView? = null

    /**
     * Toggled between 0 and 1 on every press. Starting at 1 means the first press uses container
     * 0.
     */
    private var nextFlIndex = 1
    /**
     * Resolved lazily, so it must not be touched before the layout is set. Preloads go to
     * flRandoms[index % 2]: even entries use the first container and odd entries the second.
     */
    private val flRandoms: Array<FrameLayout> by lazy {
        arrayOf(
            findViewById<FrameLayout>(R.id.fl_random_wallpaper),
            findViewById<FrameLayout>(R.id.fl_random_wallpaper_1)
        )
    }

    companion object {
        /**
         * Fraction of the screen width the random button must travel for the new wallpaper to be
         * applied. On a 1080 px wide screen that is 324 px.
         */
        const val dragThreshold = 0.3F
        /**
         * Appended to the app's external files directory. getBitmapFromLocal reads cached
         * wallpapers from this folder.
         */
        const val lockBitmapDir = "/example_download/lock_bitmap"
        /** 上次退出锁屏的时间 */
        var lastDestroyTime = 0L
        /**
         * Intent extra key for a background URL, read by setupViews and setDefaultLockBackground.
         */
        const val lockBgUrlExtra = "extra_lock_bg_url"

        /**
         * 启动锁屏页
         */
        fun launch(context: Context, lockBgUrl: String? = null) {
            // NEW_TASK lets a non-activity context start this screen, and EXCLUDE_FROM_RECENTS
            // keeps it out of the recent tasks list. The fade transition is applied only when the
            // caller is an Activity.
            val intent = Intent(context, LockScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.putExtra(lockBgUrlExtra, lockBgUrl)
            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
        }
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_screen_lock
    }

    override fun prepareOnCreate() {
        try {
            val keyguardManager =
                applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // With a secure keyguard only FLAG_FULLSCREEN is added, so the secure lock is neither
            // dismissed nor drawn over. Otherwise the window dismisses the keyguard and shows
            // while locked. Failures are printed and the screen opens with default flags.
            val inKeyguardRestrictedInputMode = keyguardManager.isKeyguardSecure
            if (inKeyguardRestrictedInputMode) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setupViews() {
        // The swipe direction index chooses a hint from the string array. An index outside the
        // array falls back to the "any direction" text.
        val directions = resources.getStringArray(R.array.array_lock_swipe_direction)
        val direction = LockManager.getInstance().params.direction
        val unLockText = findViewById<TextView>(R.id.tv_unlock)
        unLockText.text = if (direction in directions.indices) directions[direction] else "任意方向解锁"

        // Top padding equal to the status bar height keeps the clock below the status bar in this
        // translucent, full-screen layout.
        findViewById<LockTimeLayout>(R.id.ll_time_screen_lock).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        val weatherText = findViewById<TextView>(R.id.tv_weather_screen_lock)
        // Shows the text saved by the last handleWeather call until a new weather response
        // arrives.
        weatherText.text = LockSettings.getWeatherInfo() ?: "城市天气：N/A"

        intent?.getStringExtra(lockBgUrlExtra)?.let { bgUrl ->
            LockManager.getInstance().params.bg = bgUrl
        }

        // Once the camera button reports progress of 1 or more, the lock screen finishes and the
        // still-image camera is opened by intent action. Any smaller progress animates the button
        // back.
        findViewById<CameraButton>(R.id.cbtn_screen_lock).setListener(object : CameraButton.ProgressListener {
            override fun onProgress(progress: Float) {
                if (progress >= 1) {
                    finish()
                    val intent = Intent()
                    intent.action = "android.media.action.STILL_IMAGE_CAMERA"
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else {
                    findViewById<CameraButton>(R.id.cbtn_screen_lock).animateReset()
                }
            }
        })

        // mainView must be set before the touch layout below receives it as its listener.
        mainView = findViewById(R.id.lock_screen_root)
        setDefaultLockBackground(intent, null)

        findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout).apply {
            touchListener = mainView
            // While the menu is open, a touch on the lock surface starts closing the menu and
            // returns true to report the touch as handled. Otherwise it returns false.
            interceptor = object : TouchInterceptor {
                override fun intercept(): Boolean {
                    if (isMenuShowing) {
                        animateLockMenuView(false)
                        return true
                    }
                    return false
                }
            }
        }

        setupMenu()
        setupRandom()

        // The cached list and index are restored before the first load, because
        // startLoadNextLockBitmap decides between the remote and local paths from curJsonStr.
        curJsonStr = LockSettings.getRandomWallpaperInfo()
        curJsonIndex = LockSettings.getRandomWallpaperIndex()
        // needCheck true selects the startup path, which may apply the current entry at once and
        // preloads two entries.
        startLoadNextLockBitmap(true)

        weatherText.setOnClickListener {
            // Request code 8 is the value matched in onActivityResult.
            ChooseCityActivity.start(this, 8)
        }
    }

    override fun doOnBackPressed() {}
    override fun canDragBack(): Boolean = false
    override fun translucentFull(): Boolean = true

    /**
     * Passes the background path saved in LockSettings as url, so the intent extra is read only
     * when that path is null. startLoadLockBitmap overwrites the path on every preload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setDefaultLockBackground(intent, LockSettings.getBgPath())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Weather is requested each time the window is attached.
        getWeatherState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An empty city or id clears currentWeatherId and reruns getWeatherState, which falls back
        // to the saved city or a location lookup. Otherwise the chosen id is fetched directly.
        if (resultCode == Activity.RESULT_OK && requestCode == 8 && data != null) {
            val city = data.getStringExtra(ChooseCityActivity.EXTRA_CITY)
            val weatherId = data.getStringExtra(ChooseCityActivity.EXTRA_WEATHER_ID)
            if (TextUtils.isEmpty(city) || TextUtils.isEmpty(weatherId)) {
                currentWeatherId = null
                getWeatherState()
            } else {
                refreshWeatherData(weatherId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(this, "lockScreen_init")
    }

    override fun onDestroy() {
        // Saving the index lets the next launch continue from the same place in the list.
        // lastDestroyTime records when this screen was last closed.
        LockSettings.setRandomWallpaperIndex(curJsonIndex)
        lastDestroyTime = System.currentTimeMillis()
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Back only closes the menu, since doOnBackPressed does nothing.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && isMenuShowing) {
            animateLockMenuView(false)
        }
        return super.dispatchKeyEvent(event)
    }

    // ==================== private method ==================== //

    /**
     * 设置动态锁屏菜单 view
     */
    private fun setupMenu() {
        val menuLayout = findViewById<LockMenuLayout>(R.id.lock_menu_layout)
        // 首次绘制前把菜单移到屏幕下方
        menuLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the menu is pushed off screen only once, on the
                // first draw after measuring.
                menuLayout.viewTreeObserver.removeOnPreDrawListener(this)
                // Translating by its own measured height puts the menu just below the bottom edge.
                ViewHelper.setTranslationY(menuLayout, menuLayout.measuredHeight.toFloat())
                return true
            }
        })
        // A click listener makes the menu clickable, so taps on it are consumed instead of
        // reaching the views behind.
        menuLayout.setOnClickListener { }
        menuLayout.menuListener = MenuItemClickHandler(this)
        menuLayout.setMenuListener(object : LockMenuLayout.MenuListener {
            override fun onEffectChanged(type: Int) {
                LockManager.getInstance().onEffectChanged(type)
            }

            override fun onDirectionChanged(containerId: Int) {
                LockManager.getInstance().onDirectionChanged(containerId)
            }
        })

        findViewById<ImageView>(R.id.iv_menu_btn).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val eventAction = event.action
                val rawY = event.rawY
                when (eventAction and MotionEvent.ACTION_MASK) {
                    // On press the mask becomes visible and its alpha matches the current state.
                    // When the menu is open, the drag starts from minus the menu height so a
                    // downward drag closes it.
                    MotionEvent.ACTION_DOWN -> {
                        findViewById<ImageView>(R.id.lock_menu_mask_iv).visibility = View.VISIBLE
                        v.isPressed = true
                        var distance = 0f
                        if (isMenuShowing) {
                            ViewHelper.setAlpha(findViewById<ImageView>(R.id.lock_menu_mask_iv), 1.0f)
                            distance = -findViewById<LockMenuLayout>(R.id.lock_menu_layout).measuredHeight.toFloat()
                        } else {
                            ViewHelper.setAlpha(findViewById<ImageView>(R.id.lock_menu_mask_iv), 0.0f)
                        }
                        menuCurTranY = distance
                        // The menu backdrop is re-blurred from the current lock background on
                        // every press.
                        updateMenuLayoutBg()
                        menuDownMotionY = rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Translation is the start offset plus the finger delta, and progress is
                        // its negation over the menu height, clamped to 0..1. With a 600 px menu,
                        // dragging a hidden menu up by 300 px gives translation -300 and progress
                        // 0.5.
                        val translationY = menuCurTranY + rawY - menuDownMotionY
                        menuProgress = -translationY / findViewById<LockMenuLayout>(R.id.lock_menu_layout).measuredHeight
                        if (menuProgress > 1) {
                            menuProgress = 1.0f
                        }
                        if (menuProgress < 0) {
                            menuProgress = 0.0f
                        }

                        ViewHelper.setAlpha(findViewById<ImageView>(R.id.lock_menu_mask_iv), menuProgress)

                        // Views move only while the drag stays within the menu height. The button
                        // follows the finger, and the menu sits a full height below the button,
                        // reaching 0 when fully open.
                        if (Math.abs(translationY) <= findViewById<LockMenuLayout>(R.id.lock_menu_layout).measuredHeight) {
                            ViewHelper.setTranslationY(v, translationY)

                            ViewHelper.setTranslationY(
                                findViewById<LockMenuLayout>(R.id.lock_menu_layout),
                                translationY + findViewById<LockMenuLayout>(R.id.lock_menu_layout).measuredHeight
                            )
                            findViewById<LockMenuLayout>(R.id.lock_menu_layout).setProgress(menuProgress)
                        }
                        findViewById<LockMenuLayout>(R.id.lock_menu_layout).visibility = View.VISIBLE
                    }
                    // Releasing at half open or more finishes opening, and anything less closes.
                    // The animation starts from the current progress.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animateLockMenuView(menuProgress >= 0.5f)
                }
                // Returning true keeps receiving the rest of the gesture.
                return true
            }
        })
    }

    /**
     * 设置滑动切换随机壁纸的 view
     */
    private fun setupRandom() {
        // This is the screen height / screen width, the same values as screenHeight / screenWidth. The side margins
        // are divided by it, so with a ratio of 2 and a margin of 150 they become 75.
        val ratio = ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth().toFloat()
        // When the container does not use FrameLayout params, the margins are left unchanged.
        val marginParam = findViewById<FrameLayout>(R.id.fl_random_wallpaper).layoutParams as? FrameLayout.LayoutParams
        if (marginParam != null) {
            // Top and bottom margins are 50 dp, and the side margins are scaled by the ratio
            // described above.
            val margin = SizeUtils.dp2px(50f)
            marginParam.topMargin = margin
            marginParam.leftMargin = (margin / ratio).toInt()
            marginParam.rightMargin = marginParam.leftMargin
            marginParam.bottomMargin = margin
        }
        flRandom = findViewById(R.id.fl_random_wallpaper)
        // The second container receives the same LayoutParams object, so both containers share
        // these margins.
        flRandoms[1].layoutParams = marginParam

        findViewById<ImageView>(R.id.iv_random_wallpaper_btn).setOnTouchListener { _, event ->
            val eventAction = event.action
            val rawX = event.rawX
            val rawY = event.rawY
            when (eventAction and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    randomDownX = rawX
                    randomDownY = rawY
                    // Each press switches to the other container, which is the one holding the
                    // alternate preloaded entry.
                    nextFlIndex = if (nextFlIndex == 0) 1 else 0
                    flRandom = flRandoms[nextFlIndex]
                    flRandom!!.visibility = View.VISIBLE
                    tvRandom = flRandom?.findViewById(R.id.tv_random_wallpaper)
                    // Without a network connection the label explains that online wallpapers
                    // cannot load.
                    tvRandom?.text = if (NetworkUtils.isConnected()) getString(R.string.loading_wallpaper) else "当前没有网络，无法加载网络壁纸"
                    // Progress 0 places the container one full screen width to the left, just out
                    // of view.
                    setRandomWallpaperProgress(0f)
                    pauseAutoChange = true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Progress is the horizontal drag over the screen width. On a 1080 px screen,
                    // dragging 540 px gives 0.5, and the container is half in view.
                    setRandomWallpaperProgress((rawX - randomDownX) / screenWidth.toFloat())
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clearing the flag before animating lets the finishing animation run unless a
                    // new press sets the flag again.
                    pauseAutoChange = false
                    animateFinishRandomBtn()
                }
            }
            true
        }
    }

    private fun setDefaultLockBackground(intent: Intent?, url: String? = null) {
        // A null intent leaves the background unchanged. An explicit url takes precedence, and
        // only when url is null is the extra read and stored in params.bg.
        if (intent != null) {
            var bgUrl = url
            if (bgUrl == null) {
                bgUrl = intent.getStringExtra(lockBgUrlExtra)
                if (bgUrl != null) {
                    LockManager.getInstance().params.bg = bgUrl
                }
            }
            // The loaded bitmap is set on the touch layout. With effect 4 the same URL is also
            // loaded and passed to setBgBlur for the blur layer.
            LockHelper.loadLockBackground(findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout), bgUrl) {
                findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout).setImageBitmap(it)
            }
            // 锁屏特效为 4 时同时加载模糊背景
            if (LockManager.getInstance().params.effect == 4) {
                LockHelper.loadLockBackground(findViewById<ImageView>(R.id.im_bg_blur), bgUrl) { bitmap ->
                    setBgBlur(bitmap)
                }
            }
        }
    }

    fun updateMenuLayoutBg() {
        // Uses the bitmap currently shown on the lock surface, but only when it is a
        // BitmapDrawable that has not been recycled.
        val imageView = findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout)
        val drawable = imageView.drawable
        var bitmap: Bitmap? = null
        if (drawable is BitmapDrawable) {
            val sourceBitmap = drawable.bitmap
            bitmap = if (sourceBitmap != null && !sourceBitmap.isRecycled) sourceBitmap else null
        }
        if (bitmap != null) {
            val blurBg = LockHelper.blur(bitmap)
            if (blurBg != null) {
                val menuLayout = findViewById<LockMenuLayout>(R.id.lock_menu_layout)
                menuLayout.setBlurBg(blurBg)
                // The blurred bitmap is scaled back up to the screen height. A 480 px high blur on
                // a 1920 px screen gives a scale of 4.
                menuLayout.setScale(screenHeight / blurBg.height.toFloat())
                menuLayout.invalidate()
            }
        }
    }

    private fun getWeatherState() {
        // A city saved by the city chooser ("city-id") gives the weather; 自动定位 saves it empty.
        val savedId = LockSettings.getWeatherCity()?.substringAfterLast("-")
        // Runs only while no weather is shown. A saved city id is used before any location lookup.
        // When currentWeatherId is already set, nothing happens.
        if (TextUtils.isEmpty(currentWeatherId) && !savedId.isNullOrEmpty()) {
            refreshWeatherData(savedId)
        } else if (TextUtils.isEmpty(currentWeatherId)) {
            if (cityMap == null) {
                cityMap = CityData.getCityIdMap()
            }
            // The location helper is started through AppOperator.execute, and its callbacks fetch
            // the weather.
            val locationService = LocationHelper(this)
            locationService.setOnLocationSuccessListener(object : LocationHelper.LocationCallback {
                override fun onLocationFound(address: String?) {
                    if (address != null) {
                        try {
                            // The first "-" segment is the city (LocationHelper gives "city-province").
                            // A trailing "市" is dropped to match the city map keys, so "B市-A" gives
                            // "B". Weather is fetched only when the city changes.
                            val segments = address.split("-").toTypedArray()
                            if (segments.isEmpty()) {
                                refreshWeatherData(null)
                            }
                            val split = address.split("-")
                            val cityName = split.firstOrNull()
                            if (cityName != null) {
                                val normalized = if (cityName.endsWith("市")) cityName.dropLast(1) else cityName
                                if (normalized != currentCity) {
                                    currentCity = normalized
                                    // A name missing from the map gives a null id, which is still
                                    // passed to refreshWeatherData. saveCity stores empty strings
                                    // for any missing part.
                                    val cityId = cityMap?.get(normalized)
                                    refreshWeatherData(cityId)
                                    LockSettings.saveCity(currentCity.orEmpty(), cityId.orEmpty())
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // When location fails, weather is requested with a null id unless the screen is
                // already finishing.
                override fun onLocationFailed(message: String?) {
                    if (!isFinishing) {
                        refreshWeatherData(null)
                    }
                }
            })
            AppOperator.execute(Runnable { locationService.start() })
        }
    }

    private fun startLoadNextLockBitmap(needCheck: Boolean = false) {
        // The list is fetched again when the wallpaper classification differs from the one last
        // fetched, or when no list is cached. The classification is recorded before the request.
        val classId = LockSettings.getClassify().orEmpty()
        if (classId != LockSettings.getRandomWallpaperLastApi() || TextUtils.isEmpty(curJsonStr)) {
            LockSettings.setRandomWallpaperLastApi(classId)
            LogUtils.dTag("LockScreenActivity", "startLoadNextLockBitmap() from remote")
            GetRequest<ApiResponse>("wallpaper/default/index?name=randomlocknew")
                .addParam("classid", classId)
                .execute(object : HttpCallback<ApiResponse>() {
                    override fun handleError(e: Throwable, response: String?): Boolean {
                        if (response != null) {
                            // The list is read from the raw response string passed to handleError.
                            // Only a non-empty JSON list is cached in LockSettings and curJsonStr.
                            val list = GsonUtils.fromJson(response, object : TypeToken<List<Any>>() {}.type) as List<*>?
                            if (list != null && !list.isEmpty()) {
                                LockSettings.setRandomWallpaperInfo(response)
                                curJsonStr = response
                                val params = LockManager.getInstance().params
                                // With auto change limited to Wi-Fi while on mobile data, the
                                // current entry is applied from the local cache.
                                if (params.autoChange && params.onlyWifi && NetworkUtils.isMobileData()) {
                                    getRandomImageFromLocal(curJsonIndex)
                                }
                                // Preloads the current and following entries, one into each
                                // container.
                                getDataFromJSONArrayStr(curJsonIndex)
                                getDataFromJSONArrayStr(curJsonIndex + 1)
                            }
                        }
                        return true
                    }

                    override fun onResult(result: String?, data: ApiResponse?, message: String?) {
                    }
                })
            // The local path below does not run on this call, even when needCheck was true.
            return
        }
        try {
            // On the startup path with auto change on, the current entry is applied from the local
            // cache on mobile data with the Wi-Fi limit or when offline, and from the network
            // otherwise. Both loaders advance curJsonIndex first. With index 3 online, entry 3 is
            // applied and entries 4 and 5 are preloaded into containers 0 and 1.
            if (needCheck) {
                if (LockSettings.isAutoChange()) {
                    if (LockSettings.isAutoChangeOnlyWifi() && NetworkUtils.isMobileData()) {
                        getRandomImageFromLocal(curJsonIndex)
                    } else if (NetworkUtils.isConnected()) {
                        getImageFromJSONArrayStr(curJsonIndex, null)
                    } else {
                        getRandomImageFromLocal(curJsonIndex)
                    }
                }

                getDataFromJSONArrayStr(curJsonIndex, false)
                getDataFromJSONArrayStr(curJsonIndex + 1, false)
                needSaveOnline = true
            } else {
                // The later path preloads the entry at the current index and advances the index
                // through needAdd.
                getDataFromJSONArrayStr(curJsonIndex, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 把 JSONArray 中的壁纸预加载到随机壁纸 view
     */
    private fun getDataFromJSONArrayStr(index: Int, needAdd: Boolean = false) {
        try {
            if (TextUtils.isEmpty(curJsonStr)) {
                return
            }
            val array = JSONArray(curJsonStr)
            // Passing the end clears the stored classification so the next startLoadNextLockBitmap
            // fetches again. The index is reset to 0 and an analytics event is sent.
            if (index >= array.length()) {
                LockSettings.setRandomWallpaperLastApi(null)
                curJsonIndex = 0
                startLoadNextLockBitmap()
                MobclickAgent.onEvent(this, "lock_change_bitmap")
            } else {
                val url = array.getJSONObject(index).getString("big_pic")
                // The entry goes into container index % 2, the one the matching press will show.
                startLoadLockBitmap(url, index % 2)
                // With needSaveOnline set, the index advances by two and the flag is cleared.
                // Otherwise randomCount grows and the index advances by one. With the flag set and
                // index 4, entry 4 is reloaded into container 0 and the index becomes 6.
                if (needAdd) {
                    if (needSaveOnline) {
                        curJsonIndex++
                        needSaveOnline = false
                    } else {
                        randomCount++
                    }
                    curJsonIndex++
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startLoadLockBitmap(uri: String, index: Int) {
        try {
            val targetView = flRandoms[index].findViewById<ImageView>(R.id.iv_random_wallpaper)
            if (targetView != null) {
                try {
                    // Every preloaded URL is also saved as the background path, which onNewIntent
                    // later reads.
                    LockSettings.setBgPath(uri)
                    Glide.with(this).load(uri).into(targetView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 从本地缓存设置锁屏壁纸
     */
    private fun getRandomImageFromLocal(index: Int) {
        if (TextUtils.isEmpty(curJsonStr)) {
            return
        }
        val array = JSONArray(curJsonStr)
        if (array.length() == 0) {
            return
        }
        val length = array.length()
        // Out-of-range indexes wrap around: past the end restarts at 0, and a negative index goes
        // to the last entry. An empty list returns before this point, so no wrapping happens then.
        if (index >= length) {
            curJsonIndex = 0
            getRandomImageFromLocal(0)
            return
        }
        if (index < 0) {
            curJsonIndex = array.length() - 1
            getRandomImageFromLocal(curJsonIndex)
            return
        }
        // The index advances before decoding, so getBitmapFromLocal sees the advanced value.
        curJsonIndex++
        randomCount++
        val url = array.getJSONObject(index)?.optString("big_pic")
        if (!url.isNullOrEmpty()) {
            // The decode runs inside an Observable composed with RxSchedulers.ioToMain and bound
            // to the activity lifecycle. A null bitmap emits nothing, so the background stays as
            // it is.
            Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
                val bitmap = getBitmapFromLocal(url)
                if (bitmap != null) {
                    emitter.onNext(bitmap)
                }
            }).compose(RxSchedulers.ioToMain()).`as`(bindLifecycle())
                .subscribe(Consumer { bitmap -> setLockBitmap(bitmap) }, Consumer { it.printStackTrace() })
        }
    }

    /**
     * 通过 JSONArray 设置锁屏壁纸
     */
    fun getImageFromJSONArrayStr(index: Int, callback: ((bitmap: Bitmap) -> Unit)? = null) {
        if (TextUtils.isEmpty(curJsonStr)) {
            return
        }
        val array = JSONArray(curJsonStr)
        // Past the end, the index restarts at 0 and entry 0 is applied, which advances the index
        // to 1. startLoadNextLockBitmap then preloads from there. A negative index wraps to the
        // last entry.
        if (index >= array.length()) {
            curJsonIndex = 0
            getImageFromJSONArrayStr(curJsonIndex, callback)
            startLoadNextLockBitmap()
            return
        }
        if (index < 0) {
            curJsonIndex = array.length() - 1
            getImageFromJSONArrayStr(curJsonIndex, callback)
            return
        }
        val url = array.getJSONObject(index).getString("big_pic")
        // The index advances before the image arrives, so callers that preload right after this
        // see the next entry.
        curJsonIndex++
        randomCount++
        try {
            Glide.with(this).asBitmap().load(url).into(object : SimpleImageTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    try {
                        // When params.save is on, the bitmap is also written as a JPEG to the
                        // preview cache file for this URL. Exceptions inside the callback are
                        // swallowed.
                        lastRandomUrl = url
                        setLockBitmap(resource)
                        if (LockManager.getInstance().params.save) {
                            ImageUtils.save(resource, WallpaperPreviewPresenter.getCacheFile(url, true), Bitmap.CompressFormat.JPEG, false)
                        }
                        callback?.invoke(resource)
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null or recycled bitmap gives null, and setLockBitmap then shows nothing new.
     */
    private fun getLockClipBitmap(bmp: Bitmap?): Bitmap? {
        if (bmp != null && !bmp.isRecycled) {
            val ratio = ScreenUtils.getScreenWidth().toFloat() / ScreenUtils.getScreenHeight()
            val clipWidth = (bmp.height * ratio).toInt().coerceAtMost(bmp.width)
            // Crops the middle of the bitmap to the screen ratio (width / height), keeping the
            // full height. With a ratio of 0.5, a 2000×1600 bitmap gives clipWidth 800 and x =
            // (2000 - 800) / 2 = 600. A source narrower than clipWidth is kept whole (x = 0).
            return Bitmap.createBitmap(bmp, (bmp.width - clipWidth) / 2, 0, clipWidth, bmp.height)
        }
        return null
    }

    fun setLockBitmap(bitmap: Bitmap) {
        // The cropped bitmap becomes the lock surface drawable and is passed on for the blur
        // layer.
        val clipped = getLockClipBitmap(bitmap)
        if (clipped != null) {
            findViewById<LockTouchLayout>(R.id.lock_screen_touch_layout).setImageDrawable(BitmapDrawable(resources, clipped))
            setBgBlur(clipped)
        }
    }

    private fun setBgBlur(bitmap: Bitmap) {
        // The blur layer is used only with effect 4. If blurring returns null, the unblurred
        // bitmap is shown instead.
        if (LockManager.getInstance().params.effect != 4) {
            return
        }
        Observable.create(ObservableOnSubscribe<Bitmap> { e ->
            val blur = LockHelper.blur(bitmap)
            if (blur != null) {
                e.onNext(blur)
            } else {
                e.onNext(bitmap)
            }
        }).compose(RxSchedulers.ioToMain()).`as`(bindLifecycle())
            .subscribe { bitmap -> findViewById<ImageView>(R.id.im_bg_blur).setImageBitmap(bitmap) }
    }

    fun getBitmapFromLocal(url: String?): Bitmap? {
        // Cached wallpapers live in lockBitmapDir under the external files directory. When the
        // folder does not exist, the result is null.
        val file = File(getExternalFilesDir(null)?.absolutePath + lockBitmapDir)
        if (file.exists()) {
            // A non-empty URL is matched by the file name of its hashCode plus ".jpg".
            val templetName = if (!TextUtils.isEmpty(url)) (url?.hashCode() ?: 0).toString() + ".jpg" else null
            val files = file.listFiles()
            // curJsonIndex is wrapped into the file count and changes the shared index. An empty
            // folder resets it to 0 and returns null.
            if (curJsonIndex >= files.size) {
                curJsonIndex = 0
            }
            if (curJsonIndex < 0) {
                curJsonIndex = files.size - 1
            }
            val list = ArrayList<File>()
            list.addAll(arrayListOf(*files))
            // Files are sorted oldest first. The loop returns the first file that either matches
            // the URL name or sits at position curJsonIndex. With files [a, b, c], index 1 and the
            // match at c, it returns b.
            list.sortWith(compareBy { it.lastModified() })
            LogUtils.dTag("LockScreenActivity", "get local bitmap --- > $curJsonIndex ${files.size} $url")
            list.forEachIndexed { index, item ->
                if (templetName != null && item.absolutePath.endsWith(templetName)) {
                    return BitmapFactory.decodeFile(item.absolutePath)
                }
                if (index == curJsonIndex && item.isFile) {
                    return BitmapFactory.decodeFile(item.absolutePath)
                }
            }
        }
        return null
    }

    private fun animateLockMenuView(show: Boolean) {
        // Start positions are read from the views, so the animation continues from wherever a drag
        // left them. When showing, the button ends at minus the menu height and the menu at 0.
        // When hiding, the button ends at 0 and the menu at its full height.
        val startTranY = ViewHelper.getTranslationY(findViewById<ImageView>(R.id.iv_menu_btn)).toInt()
        val menuStartTran = ViewHelper.getTranslationY(findViewById<LockMenuLayout>(R.id.lock_menu_layout)).toInt()
        var endTran = findViewById<LockMenuLayout>(R.id.lock_menu_layout).measuredHeight
        var endTranY = 0
        val multiDimen: Float
        if (show) {
            // Duration is 200 ms times the distance left. A release at progress 0.7 opens in 60
            // ms. Closing from the interceptor with progress 1 takes the full 200 ms.
            multiDimen = 1 - menuProgress
            endTranY = -endTran
            endTran = 0
        } else {
            multiDimen = menuProgress
        }
        val dYForMenuLayout = endTran - menuStartTran
        val dYForMenuBtn = endTranY - startTranY
        AnimatorHelper.animate(findViewById<LockMenuLayout>(R.id.lock_menu_layout), (200L * multiDimen).toLong(),
            object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Positions are start plus delta times the animated value, and alpha and
                    // progress move from menuProgress toward 1 or 0 by the same factor.
                    val value = animation.animatedValue as Float
                    if (show) {
                        ViewHelper.setAlpha(findViewById<ImageView>(R.id.lock_menu_mask_iv), menuProgress + multiDimen * value)
                        findViewById<LockMenuLayout>(R.id.lock_menu_layout).setProgress(menuProgress + multiDimen * value)
                    } else {
                        ViewHelper.setAlpha(findViewById<ImageView>(R.id.lock_menu_mask_iv), menuProgress - multiDimen * value)
                        findViewById<LockMenuLayout>(R.id.lock_menu_layout).setProgress(menuProgress - multiDimen * value)
                    }

                    ViewHelper.setTranslationY(findViewById<ImageView>(R.id.iv_menu_btn), startTranY + dYForMenuBtn * value)
                    ViewHelper.setTranslationY(
                        findViewById<LockMenuLayout>(R.id.lock_menu_layout),
                        menuStartTran + dYForMenuLayout * value
                    )
                }
            }, Runnable {
                // At the end the state is fixed to exactly open or closed. A closed menu and its
                // mask become invisible, and the button is no longer pressed.
                isMenuShowing = show
                if (show) {
                    menuProgress = 1.0f
                } else {
                    menuProgress = 0.0f
                    findViewById<ImageView>(R.id.lock_menu_mask_iv).visibility = View.INVISIBLE
                    findViewById<LockMenuLayout>(R.id.lock_menu_layout).visibility = View.INVISIBLE
                }
                findViewById<ImageView>(R.id.iv_menu_btn).isPressed = false
            })
    }

    private fun animateFinishRandomBtn() {
        val random = flRandom ?: return
        val flRandomImageView = random.findViewById<ImageView>(R.id.iv_random_wallpaper)
        // Success is decided from how far the button was dragged as a fraction of the screen
        // width. With 216 px of 1080, the ratio is 0.2, below 0.3, so the drag fails.
        val lockBtnIvWidth = ViewHelper.getTranslationX(findViewById<ImageView>(R.id.iv_random_wallpaper_btn))
        val widthRatio = lockBtnIvWidth / screenWidth
        val isChooseRandomSuccess = widthRatio >= dragThreshold
        // Distance left to travel: from the ratio to 1 on success, or back to 0 on failure. A
        // ratio of 0.2 that fails gives -0.2, so progress animates from 0.2 to 0.
        val dimen = (if (isChooseRandomSuccess) 1.0f else 0.0f) - widthRatio
        // The container is snapped fully into view before animating. On success the button is put
        // back at its start.
        setRandomWallpaperProgress(1f)
        val screenTouchLayoutParams = random.layoutParams as FrameLayout.LayoutParams
        // Scale gain that grows the container over its margins. A 150 px bottom margin and a 1620
        // px height give about 0.185, ending near 1.185.
        val transY = 2 * screenTouchLayoutParams.bottomMargin / random.measuredHeight.toFloat()
        if (isChooseRandomSuccess) {
            ViewHelper.setTranslationX(findViewById<ImageView>(R.id.iv_random_wallpaper_btn), 0f)
        }
        AnimatorHelper.animate(random, 350L, object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Float
                random.visibility = View.VISIBLE
                // A new press during the animation cancels it.
                if (pauseAutoChange) {
                    animation.cancel()
                }
                if (isChooseRandomSuccess) {
                    ViewHelper.setScaleX(random, transY * value + 1)
                    ViewHelper.setScaleY(random, 1 + transY * value)
                } else {
                    setRandomWallpaperProgress(widthRatio + dimen * value)
                }
            }
        }, Runnable {
            if (isChooseRandomSuccess) {
                // On success the container's image is applied to the lock surface only when it is
                // a BitmapDrawable, and the menu backdrop is refreshed from it.
                val drawable = flRandomImageView.drawable as? BitmapDrawable
                if (drawable != null) {
                    LogUtils.dTag("LockScreenActivity", "animateFinishRandomBtn() load drawable")
                    setLockBitmap(drawable.bitmap)
                    updateMenuLayoutBg()
                }
                // When a new press has arrived, the container is reset at once and the next entry
                // is loaded. Otherwise it fades out over 700 ms before resetting, and the button
                // and progress also return to 0.
                if (pauseAutoChange) {
                    startLoadNextLockBitmap()
                    ViewHelper.setScaleX(random, 1f)
                    ViewHelper.setScaleY(random, 1f)
                    ViewHelper.setAlpha(random, 1f)
                    random.visibility = View.INVISIBLE
                    pauseAutoChange = false
                } else {
                    AnimatorHelper.animate(random, 700L, object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            if (pauseAutoChange) {
                                animation.cancel()
                            }
                            val value = animation.animatedValue as Float
                            ViewHelper.setAlpha(random, 1 - value)
                        }
                    }, Runnable {
                        runOnUiThread {
                            ViewHelper.setScaleX(random, 1f)
                            ViewHelper.setScaleY(random, 1f)
                            ViewHelper.setAlpha(random, 1f)
                            random.visibility = View.INVISIBLE
                            if (pauseAutoChange) {
                                startLoadNextLockBitmap()
                                pauseAutoChange = false
                            } else {
                                ViewHelper.setTranslationX(findViewById<ImageView>(R.id.iv_random_wallpaper_btn), 0f)
                                setRandomWallpaperProgress(0f)
                                startLoadNextLockBitmap()
                            }
                        }
                    })
                }
            } else {
                // On failure the container is reset and hidden, and the next entry is still
                // loaded. When no new press is pending, the button and progress also return to 0.
                ViewHelper.setScaleX(random, 1.0f)
                ViewHelper.setScaleY(random, 1.0f)
                ViewHelper.setAlpha(random, 1.0f)
                random.visibility = View.INVISIBLE
                if (pauseAutoChange) {
                    startLoadNextLockBitmap()
                    pauseAutoChange = false
                } else {
                    startLoadNextLockBitmap()
                    ViewHelper.setTranslationX(findViewById<ImageView>(R.id.iv_random_wallpaper_btn), 0f)
                    runOnUiThread {
                        setRandomWallpaperProgress(0f)
                        random.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    private fun setRandomWallpaperProgress(progress: Float) {
        val random = flRandom ?: return
        val screenWidth = ScreenUtils.getScreenWidth().toFloat()
        // The container and the button share one progress value: the container sits at (p - 1) ×
        // width and the button at p × width. With p = 0.5 on a 1080 px screen, they are at -540
        // and 540.
        ViewHelper.setTranslationX(random, (progress - 1) * screenWidth)
        findViewById<ImageView>(R.id.iv_random_wallpaper_btn)?.let {
            ViewHelper.setTranslationX(it, screenWidth * progress)
        }

        // Any scale or fade left by the finishing animation is undone on every progress update.
        ViewHelper.setScaleX(random, 1.0f)
        ViewHelper.setScaleY(random, 1.0f)
        ViewHelper.setAlpha(random, 1.0f)
    }

    private fun refreshWeatherData(weatherId: String? = "0") {
        // Every caller passes an id, which may be null. A response without a body or without
        // weatherInfo, and any failure, leave the current text unchanged.
        RalneLixApi.getWeatherData(weatherId, object : Callback<WeatherResponse> {
            override fun onResponse(call: Call<WeatherResponse>, response: Response<WeatherResponse>) {
                val model = response.body()
                if (model != null) {
                    val data = model.weatherInfo
                    if (data != null) {
                        handleWeather(data)
                    }
                }
            }

            override fun onFailure(call: Call<WeatherResponse>, t: Throwable) {
            }
        })
    }

    private fun handleWeather(weather: WeatherInfo?) {
        if (weather != null) {
            // Storing the city id stops later getWeatherState calls from looking up the city
            // again.
            currentWeatherId = weather.cityId
            /*
             * 拼接天气情况信息
             */
            val cityText = StringBuilder()
            // Missing parts fall back to placeholders. A response with only a temperature of 20
            // reads "城市 天气: 20°".
            cityText.append(weather.city ?: "城市")
                .append(" ")
                .append(weather.curWeather ?: "天气:")
                .append(" ")
                .append(weather.curTemp?.let { temperature -> "$temperature°" } ?: "N/A")
            /*
             * 设置锁屏文字
             */
            findViewById<TextView>(R.id.tv_weather_screen_lock).text = cityText
            // The text is saved so the next launch shows it before any request completes.
            LockSettings.setWeatherInfo(cityText.toString())
            /*
             * 设置天气图标
             */
            if (!TextUtils.isEmpty(weather.curWeatherPic)) {
                try {
                    Glide.with(this).load(weather.curWeatherPic).into(object : SimpleImageTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            try {
                                // setCompoundDrawables uses the drawable's existing bounds, so the
                                // icon is given a 25 dp square first.
                                resource.setBounds(0, 0, SizeUtils.dp2px(25.0f), SizeUtils.dp2px(25.0f))
                                findViewById<TextView>(R.id.tv_weather_screen_lock).setCompoundDrawables(null, null, resource, null)
                            } catch (e: Exception) {
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A response without an icon URL removes any icon left from an earlier response.
                findViewById<TextView>(R.id.tv_weather_screen_lock).setCompoundDrawables(null, null, null, null)
            }
        }
    }

}
