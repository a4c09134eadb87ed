/*
 * Holds what a share sends and which sheet items appear; shareType defaults to IMAGE_TYPE.
 */
package app.dialog

data class ShareEntity(
  val title: String? = null,
  val description: String? = null,
  val url: String? = null,
  val thumb: String? = null,
  val shareType: Int = ShareType.IMAGE_TYPE,
  val platforms: MutableList<SharePlatform> = ArrayList(),
  val block: (() -> Unit)? = null
) {
  /**
   * Uses equals, so an identical data-class copy is not added twice.
   */
  fun addPlatform(platform: SharePlatform) {
    if (!platforms.contains(platform)) {
      platforms.add(platform)
    }
  }

  fun removePlatform(platform: SharePlatform) {
    if (platforms.contains(platform)) {
      platforms.remove(platform)
    }
 }

}
