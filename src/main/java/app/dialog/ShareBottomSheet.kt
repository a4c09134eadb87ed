/*
 * Lets callers use the name ShareBottomSheet for ShareBottomSheetDialog.
 */
package app.dialog

typealias ShareBottomSheet = ShareBottomSheetDialog
