/*
 * Shows the manga reading history list and reloads it every time the fragment resumes. refresh
 * wraps HistorySource in an Observable, composes it with RxSchedulers.ioToMain and bindLifecycle,
 * and hands the resulting list to MangaAdapter. EmptyView carries the screen state through numeric
 * statuses: 1 while loading, 3 once loaded, 0 when the list is empty and 2 on error.
 */
package com.qz.wallpaper.module.setting.history

import androidx.recyclerview.widget.LinearLayoutManager
import com.qz.wallpaper.R
import app.wallpaper.ui.TitleBarFragment
import app.history.db.HistoryDao
import model.entity.MangaEntity
import com.privibex.framework.uikit.emptyview.EmptyView
import cache.file.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HistoryFragment : TitleBarFragment() {
    /**
     * These getters call requireView on every read, so they throw if used before the view is
     * created or after it is destroyed.
     */
    private val history_container: ViewGroup get() = requireView().findViewById(R.id.history_container)
    private val history_list: RecyclerView get() = requireView().findViewById(R.id.history_list)


    /**
     * The lazy delegate defers the builder until the first refresh, when history_container exists;
     * the same EmptyView is then reused on every later resume.
     */
    private val emptyView by lazy {
        EmptyView.Builder(requireContext(), history_container)
                .setEmptyMessage(0, "还没有看过漫画哦~")
                .build()
    }

    private val mangaAdapter: MangaAdapter = MangaAdapter()

    override fun createContentView(): Int = R.layout.fragment_history

    override fun setupViews() {
        super.setupViews()
        setTitle("历史记录")
        history_list.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mangaAdapter
        }
    }

    /**
     * Reloading on each resume picks up entries recorded while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        // 1: loading
        emptyView.onStatusChanged(1)
        Observable.create(HistorySource)
                .compose(RxSchedulers.ioToMain())
                .`as`(bindLifecycle())
                .subscribe({
                    // 3: loaded, 0: nothing to show
                    emptyView.onStatusChanged(3)
                    // A non-empty list replaces the adapter data. An empty list leaves the
                    // previous adapter data in place and overrides status 3 with status 0.
                    it.takeIf { list -> list.isNotEmpty() }?.let { data -> mangaAdapter.setNewData(data) }
                            ?: emptyView.onStatusChanged(0)
                }, {
                    // 2: failed
                    emptyView.onStatusChanged(2)
                })
    }

    object HistorySource : ObservableOnSubscribe<List<MangaEntity>> {
        override fun subscribe(emitter: ObservableEmitter<List<MangaEntity>>) {
            // A null from allItems becomes an empty list, so it shows the empty state rather than
            // an error. An exception thrown here reaches the error callback through
            // Observable.create, which sets status 2.
            emitter.onNext(HistoryDao.getInstance().allItems ?: emptyList())
        }
    }
}
