/*
 * Holds one string constant used as a tag name.
 */
package app.image.target

object ViewTargetTags {

    /**
     * 标签
     */
    const val TAG: String = "SimpleViewTarget"
}
