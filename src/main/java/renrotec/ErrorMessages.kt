/*
 * Holds fixed English texts for floating-window error cases: missing overlay permission, missing
 * layout, missing initialization, a duplicate tag, and calls that need an activity context.
 */
package renrotec

object ErrorMessages {
    const val NO_PERMISSION: String = "No permission exception. You need to turn on overlay permissions."
    const val NO_LAYOUT: String = "No layout exception. You need to set up the layout file."
    const val NOT_INITIALIZED: String = "Uninitialized exception. You need to initialize in the application."
    const val TAG_CONFLICT: String = "Tag exception. You need to set different RenroTec tag."
    const val ACTIVITY_CONTEXT: String = "Context exception. Activity float need to pass in a activity context."
    const val PERMISSION_CONTEXT: String = "Context exception. Request Permission need to pass in a activity context."
}
