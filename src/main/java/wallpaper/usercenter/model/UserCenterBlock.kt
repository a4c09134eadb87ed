package wallpaper.usercenter.model

//用户中心模块
data class UserCenterBlock(val resId: Int = 0, val title: String, val schema: String? = null, val block: (() -> Unit)? = null)
