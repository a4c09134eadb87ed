/*
 * Optional url and title that ReportPopupWindows copies into the report screen's bundle.
 */
package app.dialog

data class ReportItem(
    val url: String? = null,
    val title: String? = null,
)
