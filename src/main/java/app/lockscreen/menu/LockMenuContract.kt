/*
 * Groups a menu-visibility view contract with a presenter interface that declares nothing.
 */
package app.lockscreen.menu

interface LockMenuContract {
    interface View{
        fun setMenuVisible(visible : Boolean)
    }
    interface Presenter
}
