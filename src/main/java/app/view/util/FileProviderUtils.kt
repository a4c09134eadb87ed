/*
 * Turns a file into a Uri for sharing, choosing the form by SDK level.
 */
package app.view.util

import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.Utils
import java.io.File

object FileProviderUtils {
    /**
     * A content Uri from the app's "<package>.fileprovider" on N and above, a file Uri below.
     */
    fun getUriForFile(file: File): Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        /**
         * FileProvider throws IllegalArgumentException for a file outside its configured paths.
         */
        FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().packageName + ".fileprovider", file)
    else Uri.fromFile(file)
}
