// Stand-in for Blankj AndroidUtilCode's PermissionUtils (shrunk name c.d.a.c.n0): hands on to the real PermissionUtils.
package c.d.a.c

import com.blankj.utilcode.util.PermissionUtils

object n0 {
    fun a(vararg perms: String) = PermissionUtils.isGranted(*perms)
    @JvmName("aArray") fun a(perms: Array<String>) = PermissionUtils.isGranted(*perms)
    fun h() = PermissionUtils.launchAppDetailsSettings()
}
