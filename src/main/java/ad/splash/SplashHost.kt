/*
 * Extends AdHostView with a nullable View, so an implementer may supply none.
 */
package ad.splash

import android.view.View
import ixtedor.core.AdHostView

/**
 * 附着承载视图
 */
interface SplashHost : AdHostView {
    val view: View?
}
