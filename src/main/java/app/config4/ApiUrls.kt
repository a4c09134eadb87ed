/*
 * Holds the backend base address and the request paths that are joined onto it, plus the privacy
 * and agreement page addresses. Paths whose query has a name= parameter pick a handler by that
 * parameter.
 */
package app.config4

interface ApiUrls {
    companion object {
        const val baseUrl = "http://backend.example/"
        const val defaultPageSize = 131
        const val wallpaperListPath = "wallpaper/default/getlist"
        const val classListPath = "wallpaper/default/getClass"
        const val listByClassPath = "wallpaper/default/getlistbyclass"
        const val specialPath = "wallpaper/default/index?name=special"
        const val specialInfoPath = "wallpaper/default/index?name=specialinfo"
        const val verticalListPath = "wallpaper/default/getverticallist"
        const val verticalClassPath = "wallpaper/default/getverticalclass"
        const val verticalByClassPath = "wallpaper/default/getverticalbyclass"
        const val lockRandomPath = "wallpaper/default/index?name=randomlocknew"
        const val lockClassPath = "wallpaper/default/getLockClass"
        const val weatherPath = "launcher/default/index?name=weather"
        const val privacyUploadUrl = "http://files.example/upload_privacy.html"
        const val revisePath = "wallpaper/default/index?name=reviseinfo"
        const val lockRandomNewPath = "wallpaper/default/index?name=randomlocknew"
        const val searchPath = "wallpaper/default/search"

        /**
         * Unlike the constants, these two are var. AppRoutes copies them into its own route
         * strings once, when AppRoutes is first initialized, so later assignments do not reach
         * those routes.
         */
        var privacyUrl: String = "http://files.example/privacy.html"

        var agreementUrl = "http://files.example/user_agreement.html"

    }
}
