package app.device

interface LockScreenContract {
    /**
     * Declares no members; Presenter needs only loadRandomNewWallpaper.
     */
    interface View {

    }

//统一控制器

    interface Presenter {
        fun loadRandomNewWallpaper( )
    }
}
