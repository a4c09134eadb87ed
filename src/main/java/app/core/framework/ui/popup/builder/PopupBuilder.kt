/*
 * Makes the uikit dialog PopupBuilder usable from this package under the same name.
 */
package app.core.framework.ui.popup.builder

typealias PopupBuilder = com.privibex.framework.uikit.widget.dialog.PopupBuilder
