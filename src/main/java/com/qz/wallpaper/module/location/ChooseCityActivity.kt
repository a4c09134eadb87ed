/*
 * Shows a city picker over a blurred lock-screen background and reports the choice back to the
 * caller. loadCityData flattens the city JSON into three shared structures: cityNames for the
 * grid, cityLabels for searching, and weatherIdMap from city name to weather id. Typing filters
 * cityLabels into searchResults and swaps the grid for the result list. Tapping a city or the
 * leading auto-locate entry saves it through LockSettings, and returnCityResult then finishes with
 * RESULT_OK. Auto-locate needs the location permissions first, so it asks for them or offers the
 * app settings when they are refused.
 */
package com.qz.wallpaper.module.location

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import cache.file.RxSchedulers
import com.privibex.framework.integration.ImmersionBarOptions
import app.device.LockHelper
import app.device.LockSettings
import app.dialog.DialogFactory
import app.location.CityData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qz.wallpaper.R
import com.qz.wallpaper.module.lockscreen.LockScreenActivity
import com.privibex.framework.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 选择城市
 *
 */
class ChooseCityActivity : BaseActivity() {
    //城市名集合 用来展示
    private val cityNames = mutableListOf<String>()
    //城市数据 用来展示和搜索
    private val cityLabels = mutableListOf<String>()
    //当前搜索到的结果
    private val searchResults = mutableListOf<String>()
    /**
     * Keyed by the bare city name with no province. A name repeated in two provinces keeps the
     * weather id of the one parsed last. loadCityData fills it, and every selection path reads it.
     */
    private val weatherIdMap = hashMapOf<String, String>()

    /**
     * Backed directly by searchResults, so the TextWatcher changes that list in place and calls
     * notifyDataSetChanged rather than handing new data to the adapter.
     */
    private val searchCityAdapter = object :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_city_search, searchResults) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(android.R.id.title, item)
            helper.itemView.setOnClickListener {
                val position = helper.adapterPosition
                val cityStr = searchResults[position]
                // Entries are labels built as city-province, so the part before the first hyphen
                // is the city name used as the lookup key. A missing weather id is saved as an
                // empty string but passed to returnCityResult as null.
                val city = cityStr.split("-")[0]
                val weatherId = weatherIdMap[city]

                LockSettings.saveWeatherCity(city, weatherId ?: "")
                returnCityResult(city, weatherId)
            }
        }
    }
    /**
     * Starts with no data; loadCityData later fills it with cityNames, whose first item is the
     * auto-locate entry.
     */
    private val cityAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_city) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(android.R.id.text1, item)
            helper.itemView.setOnClickListener {
                val position = helper.adapterPosition
                // Position 0 is auto-locate. It saves an empty city and weather id, and
                // returnCityResult sends null extras.
                if (position == 0) {
                    val permissionList = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    // If both location permissions are already held, auto-locate is chosen at
                    // once; otherwise they are requested together.
                    if (PermissionUtils.isGranted(*permissionList)) {
                        //开启自动定位
                        LockSettings.saveWeatherCity("", "")
                        returnCityResult()
                    } else {
                        // requestEachCombined emits one result for both permissions, granted only
                        // when each was granted. A refusal shows a dialog whose confirm button
                        // opens app settings and whose cancel does nothing. Stream errors go to
                        // IgnoreErrorConsumer.
                        RxPermissions(this@ChooseCityActivity).requestEachCombined(*permissionList)
                            .`as`(bindLifecycle())
                            .subscribe(Consumer { permission ->
                                if (permission.granted) {
                                    LockSettings.saveWeatherCity("", "")
                                    returnCityResult()
                                } else {
                                    DialogFactory.showMessageDialog(
                                        this@ChooseCityActivity,
                                        "位置信息权限",
                                        "自动定位需要获取位置信息权限,是否授权?",
                                        "去允许",
                                        AllowPermissionListener,
                                        "取消",
                                        CancelPermissionListener,
                                        true
                                    )
                                }
                            }, IgnoreErrorConsumer)
                    }
                } else {
                    // Grid items other than auto-locate are plain city names, so the item itself
                    // is the weatherIdMap key.
                    val city = item
                    val weatherId = weatherIdMap[city].orEmpty()
                    LockSettings.saveWeatherCity(city, weatherId)
                    returnCityResult(city, weatherId)
                }
            }
        }
    }

    override fun applyImmersionBar(): ImmersionBarOptions? {
        return ImmersionBarOptions.Builder()
            .keyboardEnable(false).build()
    }

    override fun initLayoutResId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_choose_city
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadCityData()
    }

    /**
     * Builds the lists inside an Observable run through RxSchedulers.transformer(). The grid
     * receives cityNames when the single signal reaches the subscriber.
     */
    private fun loadCityData() {
        Observable.create<String> {
            try {
                // 添加自动定位
                cityNames.add("自动定位")

                // Expected shape: citylist is an array of provinces, each with name n and a list
                // of groups. Each group holds a list of cities with id, wid and n.
                val json = CityData.cityJson
                if (json != null) {
                    val citylist = json.getJSONArray("citylist")
                    if (citylist != null) {
                        for (i in 0 until citylist.length()) {
                            val provinceObj = citylist.getJSONObject(i)
                            val province = provinceObj.getString("n")
                            val list = provinceObj.getJSONArray("list")
                            for (j in 0 until list.length()) {
                                val cityArr = list.getJSONObject(j).getJSONArray("list")
                                for (k in 0 until cityArr.length()) {
                                    val cityObj = cityArr.getJSONObject(k)
                                    // 城市id
                                    val cid = cityObj.getString("id")
                                    //天气id
                                    val weatherId = cityObj.getString("wid")
                                    val city = cityObj.getString("n")
                                    val label = "$city-$province"
                                    // Only the first city of a province's first group enters the
                                    // grid, so the grid shows auto-locate plus one city per
                                    // province. Every city reaches cityLabels and weatherIdMap;
                                    // for city A in province B the label is "A-B".
                                    if (k == 0 && j == 0) {
                                        cityNames.add(city)
                                    }

                                    cityLabels.add(label)
                                    weatherIdMap[city] = weatherId
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A parsing failure is only logged. Entries added before it stay, and the signal
                // below still fires, so the grid shows the partial list.
                e.printStackTrace()
            }
            // The emitted value is ignored and only triggers the subscriber. The observable never
            // completes.
            it.onNext("")
        }.compose(RxSchedulers.transformer())
            .`as`(bindLifecycle())
            .subscribe {
                cityAdapter.setNewData(cityNames)
            }
    }

    override fun translucentFull(): Boolean {
        return true;
    }

    override fun setupViews() {
        super.setupViews()
        val rlChooseCity = findViewById<View>(R.id.rl_choose_city)
        // Top padding equal to the status bar height keeps the layout below the status bar.
        rlChooseCity.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        // 获得锁屏背景
        val lockBackgroundIv = findViewById<ImageView>(R.id.city_bg_iv)
        // The loaded background is blurred once in BitmapProcessOnSubscribe, and that result is
        // blurred again before display. If the first blur yields null, nothing reaches the
        // ImageView.
        LockHelper.loadLockBackground(lockBackgroundIv) { bitmap ->
            Observable.create(BitmapProcessOnSubscribe(bitmap))
                .compose(RxSchedulers.transformer())
                .`as`(bindLifecycle())
                .subscribe { background ->
                    val backgroundIv = findViewById<ImageView>(R.id.city_bg_iv)
                    backgroundIv.setImageBitmap(LockHelper.blur(background))
                }
        }

        val cityEt = findViewById<EditText>(R.id.et_city)
        cityEt.setOnKeyListener(NoopKeyListener)
        cityEt.inputType = InputType.TYPE_CLASS_TEXT
        cityEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Done accepts only an exact, trimmed city name that is a weatherIdMap key. It
                // saves the city and finishes without setResult, so the caller gets no RESULT_OK
                // or extras from this path. Any other input returns false and leaves the action to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val searchCity = v.text.toString().trim { it <= ' ' }
                    if (weatherIdMap.containsKey(searchCity)) {
                        val weatherId = weatherIdMap[searchCity]
                        LockSettings.saveWeatherCity(searchCity, weatherId ?: "")
                        finish()
                        return true
                    }
                }
                return false
            }
        })
        cityEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit and matches substrings against the full city-province
                // labels, so a province name matches all its cities. An empty query matches every
                // label, but the grid stays visible.
                searchResults.clear()
                val temp = s.toString()
                val result = cityLabels.filter { it.contains(temp) }
                if (!result.isEmpty()) {
                    searchResults.addAll(result)
                }
                // 判断显示城市列表还是城市搜索结果
                if (temp.isNotEmpty() && searchResults.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.city_rcv).visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.city_search_rcv).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.city_search_rcv).visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.city_rcv).visibility = View.VISIBLE
                }
                searchCityAdapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        val cityRcv = findViewById<RecyclerView>(R.id.city_rcv)
        // The grid uses four columns; search results use a single vertical list.
        cityRcv.layoutManager = GridLayoutManager(this, 4)
        cityRcv.adapter = cityAdapter

        val cityResultRcv = findViewById<RecyclerView>(R.id.city_search_rcv)
        cityResultRcv.layoutManager = LinearLayoutManager(this)
        cityResultRcv.adapter = searchCityAdapter
    }

    /**
     * The null defaults make auto-locate return null extras. Callers read the values with
     * EXTRA_CITY and EXTRA_WEATHER_ID.
     */
    private fun returnCityResult(city: String? = null, weatherId: String? = null) {
        val data = Intent()
        data.putExtra(EXTRA_CITY, city)
        data.putExtra(EXTRA_WEATHER_ID, weatherId)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the launching intent set EXTRA_LOCK_ON_FINISH, closing this screen opens
        // LockScreenActivity. start() does not set this extra, so it reads false there.
        val lockOnFinish = intent.getBooleanExtra(EXTRA_LOCK_ON_FINISH, false)
        if (lockOnFinish) {
            startActivity(Intent(this, LockScreenActivity::class.java))
        }
    }

    companion object {
        const val EXTRA_CITY = "city"
        const val EXTRA_WEATHER_ID = "weather_id"
        const val EXTRA_LOCK_ON_FINISH = "lock_on_finish"

        /**
         * Launches the picker for a result with the caller's requestCode and a fade transition.
         * The result arrives in the caller's onActivityResult.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ChooseCityActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
