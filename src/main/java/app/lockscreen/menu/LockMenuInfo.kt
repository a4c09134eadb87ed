package app.lockscreen.menu

/**
 * One lock-screen menu entry; action is the code the click handler switches on.
 */
data class LockMenuInfo(var title: String = "", var icon: Int = 0, var action: Int = 0) {
    var iconRes: Int
        get() = icon
        set(value) { icon = value }

    var id: Int
        get() = action
        set(value) { action = value }
}
