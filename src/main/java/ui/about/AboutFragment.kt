/*
 * Fills the about page: after base setup it sets the title, writes the version name, and builds an
 * explanation from two string resources plus contact lines read from the remote config. Views are
 * looked up through requireView on each access, so setupViews must run while the view exists.
 */
package ui.about

import android.annotation.SuppressLint
import android.graphics.Color
import api.ConfigHelper
import app.wallpaper.ui.TitleBarFragment
import app.config2.AppConfig
import com.blankj.utilcode.util.SpanUtils
import com.qz.wallpaper.R
import android.widget.TextView
import java.util.Locale

/**
 * 关于
 */
class AboutFragment : TitleBarFragment() {
    private val version: TextView get() = requireView().findViewById(R.id.version)
    private val about_explain: TextView get() = requireView().findViewById(R.id.about_explain)

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        super.setupViews()

        setTitle("关于")

        val colorLightBlue = resources.getColor(R.color.dialog_text_color_light_blue)

        // 版本
        SpanUtils
            .with(version).append("v${AppConfig.VERSION_NAME} ")
            .create()
        // A transparent highlight keeps the spanned version text from showing a tap highlight.
        version.highlightColor = Color.TRANSPARENT

        // A missing config or about section yields null, and the contact line then shows a fixed
        // fallback.
        val serviceQQ = ConfigHelper.getConfig()
            ?.aboutConfig
            ?.serviceQQ
        val serviceQQGroup = ConfigHelper.getConfig()
            ?.aboutConfig
            ?.serviceQQGroup

        // 说明
        SpanUtils
            .with(about_explain)
            .append(getString(R.string.xiubizhi_info_1) + "\n")
            .append(getString(R.string.xiubizhi_info_2) + "\n")
            .append(String.format(Locale.getDefault(), "合作与投诉维权联系 QQ: %s\n", serviceQQ?:"100000001"))
            .apply {
				// The group line is added only when it is configured.
				if (serviceQQGroup != null)
					append(
						String.format(
							Locale.getDefault(),
							"交流与建议 QQ群: %s", serviceQQGroup
						) + "\n"
					)
			}
            .create()

    }

    override fun hasTitleBar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_about
}
