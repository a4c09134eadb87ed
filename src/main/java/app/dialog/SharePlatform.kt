/*
 * One sheet item: its icon, label, and the tag mapped to a platform.
 */
package app.dialog

data class SharePlatform(
  val imgRes: Int = 0,
  val text: String,
  val tag: Int = 0
)
