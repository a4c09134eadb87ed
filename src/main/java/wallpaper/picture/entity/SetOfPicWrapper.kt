/*
 * Wraps a picture set, its entries and an upload time as one list row; the mutable type field
 * selects the adapter's view type.
 */
package wallpaper.picture.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.data.bmob.table.SetOfPic
import com.data.bmob.table.SetOfPicList

data class SetOfPicWrapper(
    val setOfPic: SetOfPic? = null,
    val list: MutableList<SetOfPicList> = ArrayList(),
    val uploadAt: String? = null,
    var type: Int = 0
) : MultiItemEntity {

    override fun getItemType(): Int {
        return type
    }

}
