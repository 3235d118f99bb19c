// Stand-in for the paging library (SKELETON: filled in by the gallery work).
package android.arch.paging

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import java.util.concurrent.Executor

abstract class DataSource<Key, Value>

class PagedList<T> : AbstractList<T>() {
    override val size: Int get() = 0
    override fun get(index: Int): T = throw IndexOutOfBoundsException()

    class Config {
        class Builder {
            fun setPageSize(size: Int) = this
            fun setInitialLoadSizeHint(size: Int) = this
            fun setEnablePlaceholders(enabled: Boolean) = this
            fun build() = Config()
        }
    }

    class Builder<Key, Value>(dataSource: DataSource<Key, Value>, config: Config) {
        fun setNotifyExecutor(executor: Executor) = this
        fun setFetchExecutor(executor: Executor) = this
        fun build() = PagedList<Value>()
    }
}

abstract class PagedListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<VH>() {
    private var list: PagedList<T>? = null
    fun submitList(list: PagedList<T>?) { this.list = list }
    protected fun getItem(position: Int): T? = list?.get(position)
    override fun getItemCount() = list?.size ?: 0
}
