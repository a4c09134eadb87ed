/*
 * Base adapter for vlayout's DelegateAdapter, storing items in its own mutable list and binding
 * them through the abstract convert. Each item view is inflated from layoutId. Mutators change
 * data and then send the matching RecyclerView notification. The item count comes from the layout
 * helper, not from data.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseDelegateAdapter<T>(
    data: MutableList<T>? = null,
    private val layoutId: Int = 0,
    private val layoutHelper: LayoutHelper = LinearLayoutHelper()


) : DelegateAdapter.Adapter<BaseViewHolder>( ) {
    /**
     * Triggers a full refresh when the list held nothing before addData. For example, adding 3
     * items to an empty list leaves a size of 3, which equals 3.
     */
    private fun compatibilityDataSizeChanged(size: Int) {
        if (this.data.size == size) {
            notifyDataSetChanged( )
        }
    }

    override fun onCreateLayoutHelper( ) = layoutHelper

    val data = data ?: mutableListOf( )


    fun addData(newData: Collection<T>) {
        this.data.addAll(newData)
        notifyItemRangeInserted(this.data.size - newData.size, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

    /**
     * The count comes from layoutHelper.getItemCount(), not data.size, and binding indexes data by position,
     * so positions must stay below data.size.
     */
    override fun getItemCount( ) = layoutHelper.getItemCount( )


    /**
     * Positions out of range give -1, a null item gives 0, and any other item gives its hash code.
     */
    override fun getItemId(position: Int) = if (position == -1 || position >= data.size) {
        -1L
    } else data[position]?.hashCode( )?.toLong( ) ?: 0L

    /**
     * Every item of one subclass shares a single view type keyed by that subclass's hash.
     */
    override fun getItemViewType(position: Int): Int {
        return javaClass.hashCode( )   //得到一个独一无二的得到item类型
    }

    fun setNewData(list: List<T>?) {
        this.data.clear( )
        if (list?.isNotEmpty( ) == true) {
            data.addAll(list)
        }
        notifyDataSetChanged( )
    }


    /**
     * With no payloads, the base class routes binding to the two-argument onBindViewHolder; both
     * paths skip convert when data is empty.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty( )) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (data.isNotEmpty( )) {
                convert(holder, data[position], position)
            }
        }
    }

    abstract fun convert(holder: BaseViewHolder, item: T?, position: Int)//单独定义 convert 数据绑定方法
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (data.isNotEmpty( )) {
            convert(holder, data[position], position)
        }


    }


}
