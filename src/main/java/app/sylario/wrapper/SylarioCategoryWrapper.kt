/*
 * Exposes a category row's title, url and objectId, each null until data is set.
 */
package app.sylario.wrapper

import com.data.bmob.table.DoutuCategory

class SylarioCategoryWrapper : ItemWrapper<DoutuCategory>() {

    override val title: String?
        get() = this.data?.title

    override val url: String?
        get() = this.data?.url

    val objectId : String?
        get() = this.data?.objectId
}
