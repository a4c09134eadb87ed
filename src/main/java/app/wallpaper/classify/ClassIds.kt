/*
 * Holds the category id sent as classId in classification requests.
 */
@file:JvmName("ClassIds")

package app.wallpaper.classify

const val CLASS_ID = "70001"
