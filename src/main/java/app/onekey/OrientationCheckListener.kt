/*
 * Writes each change of the bound check box straight into the one-key default-orientation
 * preference in WallpaperPrefs.
 */
package app.onekey

import android.widget.CompoundButton
import app.prefs.WallpaperPrefs

object OrientationCheckListener :CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        WallpaperPrefs.setOneKeyDefaultOrientation(isChecked);
    }
}
