// Stand-in for the paging library: a list that loads a positional data source a page at a time.
package android.arch.paging

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import java.util.concurrent.Executor

abstract class DataSource<Key, Value>

/** A source whose items are addressed by their index. */
abstract class PositionalDataSource<T> : DataSource<Int, T>() {
    /**
     * At most loadSize items from startPosition on, in order; fewer than loadSize means the end.
     * Called on the fetch executor.
     */
    abstract fun loadRange(startPosition: Int, loadSize: Int): List<T>
}

/**
 * Holds the items loaded so far. Pages are read on the fetch executor and added on the notify
 * executor, one load at a time, so pages always join in order. Placeholders are never shown.
 */
class PagedList<T> private constructor(private val dataSource: PositionalDataSource<T>,
                                       private val config: Config,
                                       private val notifyExecutor: Executor,
                                       private val fetchExecutor: Executor) : AbstractList<T>() {
    private val items = ArrayList<T>()
    private val callbacks = ArrayList<Callback>()
    private var loading = false
    private var ended = false

    override val size: Int get() = items.size
    override fun get(index: Int): T = items[index]

    abstract class Callback {
        abstract fun onInserted(position: Int, count: Int)
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /** Asks for the next page once index comes within a page of the loaded end. */
    fun loadAround(index: Int) {
        if (index >= items.size - config.pageSize) loadNext(config.pageSize)
    }

    private fun loadNext(count: Int) {
        if (loading || ended) return
        loading = true
        val start = items.size
        fetchExecutor.execute {
            val page = dataSource.loadRange(start, count)
            notifyExecutor.execute {
                loading = false
                ended = page.size < count
                items.addAll(page)
                if (page.isNotEmpty()) callbacks.toList().forEach { it.onInserted(start, page.size) }
            }
        }
    }

    class Config private constructor(val pageSize: Int, val initialLoadSizeHint: Int, val enablePlaceholders: Boolean) {
        class Builder {
            private var pageSize = 20
            private var initialLoadSizeHint = 0
            private var enablePlaceholders = false
            fun setPageSize(size: Int) = apply { pageSize = size }
            fun setInitialLoadSizeHint(size: Int) = apply { initialLoadSizeHint = size }
            fun setEnablePlaceholders(enabled: Boolean) = apply { enablePlaceholders = enabled }
            // Without a hint the first load takes three pages, as the library does.
            fun build() = Config(pageSize, if (initialLoadSizeHint > 0) initialLoadSizeHint else pageSize * 3, enablePlaceholders)
        }
    }

    class Builder<Value>(private val dataSource: PositionalDataSource<Value>, private val config: Config) {
        private lateinit var notifyExecutor: Executor
        private lateinit var fetchExecutor: Executor
        fun setNotifyExecutor(executor: Executor) = apply { notifyExecutor = executor }
        fun setFetchExecutor(executor: Executor) = apply { fetchExecutor = executor }

        /** The list starts empty; its first page is on its way when build returns. */
        fun build(): PagedList<Value> {
            val list = PagedList(dataSource, config, notifyExecutor, fetchExecutor)
            list.loadNext(config.initialLoadSizeHint)
            return list
        }
    }
}

/**
 * Shows a PagedList and grows as its pages arrive. A new list replaces the old one whole, so the
 * item callback (kept for the library's signature) is not needed here.
 */
abstract class PagedListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) : RecyclerView.Adapter<VH>() {
    private var list: PagedList<T>? = null
    private val callback = object : PagedList.Callback() {
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position, count)
    }

    fun submitList(list: PagedList<T>?) {
        this.list?.removeCallback(callback)
        this.list = list
        list?.addCallback(callback)
        notifyDataSetChanged()
    }

    /** Reading an item near the loaded end asks for the next page. */
    protected fun getItem(position: Int): T? {
        val current = list ?: return null
        current.loadAround(position)
        return current[position]
    }

    override fun getItemCount() = list?.size ?: 0
}
