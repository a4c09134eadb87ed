package app.lockscreen.menu

/**
 * One lock-screen menu entry; id is the code the click handler switches on.
 */
data class LockMenuInfo(var title: String = "", var iconRes: Int = 0, var id: Int = 0)
