/*
 * Lists the wallpaper categories, each with a title, a distinct single bit so that several can be
 * combined into one mask, and a separate server id.
 */
package com.qz.wallpaper.module.ralnelix

enum class RalneLixType(val title: String, val type: Int, val serverType: Int) {

    Beauty("美女", 1 shl 0, 15),
    Scenery("风景", 1 shl 1, 3),
    Comic("动漫", 1 shl 2, 41),
    Text("文字", 1 shl 3, 10),
    Car("名车", 1 shl 4, 16),
    Pet("萌宠", 1 shl 5, 17),
    Game("游戏", 1 shl 6, 13),
    Star("明星", 1 shl 7, 7);

    companion object {

        fun getDefaultType(): Int {
            // Beauty, Scenery and Comic give 1 or 2 or 4 = 7.
            return Beauty.type or Scenery.type or Comic.type
        }

        fun fromType(type: Int): RalneLixType {
            // Matches a single bit only; a combined mask such as 7, or an unknown value, falls
            // back to Beauty.
            return RalneLixType.values().find {
                it.type == type
            } ?: Beauty
        }

        fun getTitles() : Array<String> {
            return RalneLixType.values().map { it.title }.toTypedArray()
        }

        fun getTypes() : Array<Int> {
            return RalneLixType.values().map { it.type }.toTypedArray()
        }
    }
}
