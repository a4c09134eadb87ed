/*
 * Shows the one-key wallpaper settings screen. Two check boxes show and update preferences in
 * WallpaperPrefs, and a button asks the launcher to add a home-screen shortcut that opens
 * OneKeyChangeActivity. setupViews loads the saved values into the boxes before it attaches the
 * listeners. On Android O and later the shortcut is pinned through ShortcutManager; on older
 * versions the legacy install-shortcut broadcast is sent.
 */
package app.onekey

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.widget.CheckBox
import app.wallpaper.ui.TitleBarFragment
import app.prefs.WallpaperPrefs
import com.qz.wallpaper.R
import com.qz.wallpaper.module.setting.onekey.OneKeyChangeActivity
import com.privibex.framework.uikit.widget.radius.RadiusTextView

class OneKeyFragment : TitleBarFragment() {
    private fun createShortcut(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果版本大于7.1，使用 ShortcutManager 来创建快捷方式
            val shortcutManager  = requireContext().getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
            //判断是否支持快捷方式
            if(shortcutManager.isRequestPinShortcutSupported){
                //点击快捷方式后，我们所需要启动的页面
                val shortcutIntent = Intent(context, OneKeyChangeActivity::class.java)
                shortcutIntent.action = Intent.ACTION_MAIN
                // A fixed id means repeated taps refer to the same shortcut instead of defining
                // new ones.
                val shortcutInfo = ShortcutInfo.Builder(context, "shortcut_one_key_changewallpaper")
                    .setShortLabel(getString(R.string.one_click_wallpaper))//设置短标题
                    .setLongLabel(getString(R.string.one_click_wallpaper))//设置长标题
                    .setIcon(Icon.createWithResource(context, R.mipmap.ic_one_change_logo))//设置图标
                    .setIntent(shortcutIntent)//设置intent
                    .build()
                // Wraps the same launch intent. Its sender is passed to requestPinShortcut as the
                // callback the system triggers once the shortcut is pinned.
                val broadcastIntent = PendingIntent.getBroadcast(context,0,shortcutIntent,PendingIntent.FLAG_UPDATE_CURRENT)
                //固定快捷方式
                shortcutManager.requestPinShortcut(shortcutInfo, broadcastIntent.intentSender)}
        } else {
            // Skipped when the fragment is not attached, since context is null then.
            context?.let {
                val shortcut = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                shortcut.putExtra("duplicate", false)//是否允许重复创建
                //设置快捷方式的标题
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.one_click_wallpaper))
                //设置快捷方式的图标
                val iconRes = Intent.ShortcutIconResource.fromContext(getContext(), R.mipmap.ic_one_change_logo)
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes)
                //设置快捷键的启动页面
                val intent = Intent(getContext(), OneKeyChangeActivity::class.java)
                intent.action = Intent.ACTION_MAIN//设置第一个页面
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)//设置跳转
                // Sent from the attached context; the launcher decides whether to add the
                // shortcut.
                it.sendBroadcast(shortcut)
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        setTitle("一键更换壁纸")
        // The saved values are set before the listeners are attached, so loading them does not
        // write them back to WallpaperPrefs.
        requireView().findViewById<CheckBox>(R.id.cb_network).isChecked = WallpaperPrefs.isOneKeyNetWork;
        requireView().findViewById<CheckBox>(R.id.cb_orientation).isChecked = WallpaperPrefs.isOneKeyDefaultOrientation;
        requireView().findViewById<CheckBox>(R.id.cb_network).setOnCheckedChangeListener(NetworkCheckListener);
        requireView().findViewById<CheckBox>(R.id.cb_orientation).setOnCheckedChangeListener(OrientationCheckListener);
        // Each tap issues a new shortcut request through createShortcut.
        requireView().findViewById<RadiusTextView>(R.id.tv_create_onekey_wallpepr).setOnClickListener { createShortcut() }
    }

    override fun createContentView(): Int {
        return R.layout.fragment_onekey_change
    }
}
