/*
 * Item wrapper that shows a row's name as its title, along with its url.
 */
package app.sylario.wrapper

import com.data.bmob.table.Doutu

class SylarioItemWrapper : ItemWrapper<Doutu>() {

    override val title: String?
        get() = this.data?.name

    override val url: String?
        get() = this.data?.url
}
