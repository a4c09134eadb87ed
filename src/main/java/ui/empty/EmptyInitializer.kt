/*
 * Has one callback that gets a Context and an EmptyView.Builder to configure. It returns nothing,
 * so all of its work goes into the builder.
 */
package ui.empty

import android.content.Context
import com.privibex.framework.uikit.emptyview.EmptyView

/**
 * Applies shared defaults to every EmptyView builder, set once through EmptyView.setInitializer.
 */
interface EmptyInitializer {
    fun initialize(context: Context, builder: EmptyView.Builder)
}
