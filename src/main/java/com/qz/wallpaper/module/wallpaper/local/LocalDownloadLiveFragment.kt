/*
 * Shows the files in the video storage directory as a three-column grid, with an EmptyView laid
 * over the root layout to report the loading, error and empty states. onLazyLoad subscribes to an
 * Observable built from VideoFileLoader, which lists the directory and emits each file's absolute
 * path in one list. The success handler either hands a non-empty list to the adapter or switches
 * the EmptyView to its empty message. onEvent later removes deleted paths from the same adapter
 * and shows the empty message again once the last one is gone.
 */
package com.qz.wallpaper.module.wallpaper.local

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.qz.wallpaper.R
import com.qz.wallpaper.common.GridDividerItemDecoration
import com.privibex.framework.base.BaseFragment
import com.privibex.framework.uikit.emptyview.EmptyView
import com.privibex.framework.utils.storage.StorageType
import cache.file.RxSchedulers
import com.privibex.framework.utils.storage.StorageHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.Subscribe

class LocalDownloadLiveFragment : BaseFragment() {
    /**
     * Runs findViewById on every access, so these properties work only while the fragment's view
     * exists.
     */
    private val local_download_root: ViewGroup get() = requireView().findViewById(R.id.local_download_root)
    private val local_download_rcv: RecyclerView get() = requireView().findViewById(R.id.local_download_rcv)


    /**
     * Created on first use against local_download_root, and status 0 is the one given the
     * no-downloads message.
     */
    private val emptyView by lazy {
        EmptyView.Builder(requireContext(), local_download_root)
                .setEmptyMessage(0, "还没有下载过哦~")
                .build()
    }
    /**
     * Constructed with true, unlike the adapter in LocalDownloadWallpaperFragment.
     */
    private val wallpaperAdapter: LocalWallpaperAdapter = LocalWallpaperAdapter(true)

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_download
    }

    /**
     * Only events with fromLive set are handled here; LocalDownloadWallpaperFragment handles the
     * rest, so one delete touches only one of the two lists.
     */
    @Subscribe
    fun onEvent(event: LocalWallpaperDeleteEvent) {
        // fromLive 才能处理
        if (!event.fromLive) {
            return
        }
        // Matches by string equality on the full path, so a path that is not in the list leaves
        // the grid untouched.
        val index: Int = wallpaperAdapter.data.indexOf(event.path)
        if (index != -1) {
            wallpaperAdapter.remove(index)
            if (wallpaperAdapter.data.isEmpty()) {
                emptyView.onStatusChanged(0)
            }
        }
    }

    override fun setupViews() {
        local_download_rcv
                .run {
                    layoutManager = GridLayoutManager(context, 3)
                    adapter = wallpaperAdapter
                    addItemDecoration(GridDividerItemDecoration())
                }
    }

    override fun onLazyLoad(savedInstanceState: Bundle?) {
        emptyView.onStatusChanged(1)
        Observable.create(VideoFileLoader)
                .compose(RxSchedulers.io_main())
                .`as`(bindLifecycle())
                .subscribe({
                    // Status 3 is set on every success and is then replaced by status 0 when the
                    // list is empty.
                    emptyView.onStatusChanged(3)
                    val data = it.takeIf { it.isNotEmpty() }
                    if (data != null) {
                        wallpaperAdapter.setNewData(data)
                    } else {
                        emptyView.onStatusChanged(0)
                    }
                }, {
                    // Observable.create forwards any exception thrown inside
                    // VideoFileLoader.subscribe to onError, so a failed directory read ends here.
                    emptyView.onStatusChanged(2)
                })
    }

    override fun applyEventBus(): Boolean {
        // onEvent receives events only while this fragment is registered with EventBus.
        return true
    }

    private object VideoFileLoader : ObservableOnSubscribe<List<String>> {
        override fun subscribe(emitter: ObservableEmitter<List<String>>) {
            val list = mutableListOf<String>()
            // A missing path or a non-directory becomes null here, and listFiles also returns null
            // on an I/O error. In these cases an empty list is emitted instead of an error. No
            // filter is applied, so subdirectories are listed as entries too.
            File(StorageHelper.getDir(StorageType.TYPE_VIDEO))
                    .takeIf { it.isDirectory && it.exists() }
                    ?.listFiles()
                    ?.forEach {
                        list.add(it.absolutePath)
                    }
            // Emits one list for each subscription.
            emitter.onNext(list)
        }
    }

    companion object {
        fun create(): LocalDownloadLiveFragment {
            return LocalDownloadLiveFragment()
        }
    }

}
