/*
 * Shows one of three state panels (empty, loading, error) over a list, or hides them all. The
 * Builder gathers one EmptyParams per state plus optional layout params, and build() hands those
 * same objects to EmptyView. Each onStatusChanged call inflates default layouts for panels without
 * a container, rewrites their messages, attaches the panels to the parent once inside a centred
 * wrapper, and then toggles visibility. A single rotation animation is shared by every call: it is
 * cancelled on each change and restarted only for the loading state.
 */
package com.privibex.framework.uikit.emptyview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.imageloader.ImageLoaderManager
import com.privibex.framework.R
import com.privibex.framework.imageloader.ImageLoaderOptions
import ui.empty.EmptyInitializer
import ui.empty.EmptyParams

/**
 * 空布局， 出现在列表数据为空的时候
 */
class EmptyView private constructor(builder: EmptyView.Builder) {
    /**
     * The fields are read straight from the builder, so the params objects here are the builder's
     * own instances, not copies.
     */
    private val context: Context = builder.context
    private val inflater = LayoutInflater.from(context)
    private val parent: ViewGroup = builder.parent
    private val layoutParams: ViewGroup.LayoutParams? = builder.layoutParams

    private val emptyParams = builder.emptyParams
    private val loadingParams = builder.loadingParams
    private val errorParams = builder.errorParams
    /**
     * Spins the view about its own centre from 0 to 360 degrees every 1000 ms, forever, at
     * constant speed because of the linear interpolator.
     */
    private val rotateAnimation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        interpolator = LinearInterpolator()
        repeatCount = Animation.INFINITE
        duration = 1000
    }
    /**
     * 0 = empty, 1 = loading, 2 = error, 3 = all hidden; any other value matches no branch, so
     * visibility is left as it was.
     */
    private var emptyStatus = 0
    /**
     * Guards the one-time attach; without it every status change would add the same containers
     * again.
     */
    private var viewsAdded = false

    init {
        // Runs after the fields above are set, so any change the shared initializer makes to the
        // builder's params objects is seen by this instance; skipped when no initializer has been
        // registered.
        initializer?.initialize(context, builder)
    }

    @SuppressLint("InflateParams")
    private fun changeEmptyType() {
        // Inflates only panels whose container is still null, so after the first call this does
        // little.
        setDefaultView()

        // Messages are rewritten on every change, so a message changed on a params object shows up
        // the next time the status changes.
        refreshMessages()

        // The containers are attached to the parent only once
        if (!viewsAdded) {
            val layout = RelativeLayout(context)
            layout.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.CENTER_VERTICAL)
            }

            fun addViewToContainer(params: EmptyParams?) {
                params?.container?.let {
                    // A caller-supplied LayoutParams is reused for all three containers; otherwise
                    // each one fills the wrapper.
                    val lp = layoutParams ?: RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                    layout.addView(
                        it, lp
                    )
                }
            }

            addViewToContainer(emptyParams)
            addViewToContainer(loadingParams)
            addViewToContainer(errorParams)

            viewsAdded = true
            // The wrapper itself wraps its content and asks to be centred both ways.
            parent.addView(layout)
        }

        // Stops any running spin first so that only the loading state animates.
        if (rotateAnimation.hasStarted()) {
            rotateAnimation.cancel()
        }

        // 0: empty, 1: loading, 2: error, 3: all hidden
        when (emptyStatus) {
            0 -> {
                setVisibility(View.GONE, loadingParams, errorParams)
                setVisibility(View.VISIBLE, emptyParams)
            }
            1 -> {
                setVisibility(View.GONE, emptyParams, errorParams)
                rotateAnimation.start()
                setVisibility(View.VISIBLE, loadingParams)
            }
            2 -> {
                setVisibility(View.GONE, emptyParams, loadingParams)
                setVisibility(View.VISIBLE, errorParams)
            }
            3 -> {
                setVisibility(View.GONE, emptyParams, loadingParams, errorParams)
            }
        }
    }

    private fun refreshMessages() {
        setText(emptyParams, loadingParams, errorParams)
    }

    private fun setDefaultView() {
        setupDefaultCommon(
            emptyParams,
            R.layout.uikit_layout_empty,
            R.id.textViewMessage,
            R.id.buttonEmpty
        )
        setupDefaultCommon(
            loadingParams,
            R.layout.uikit_layout_loading,
            R.id.textViewMessageLoading,
            R.id.buttonLoading
        )
        // Runs on every status change. With no icon resource (0) the image view gets the spin
        // animation; otherwise the icon is loaded through ImageLoaderManager instead.
        loadingParams.container?.let {
            val resId = loadingParams.messageIconResId
            it.findViewById<ImageView>(R.id.imageViewLoading)?.let { image ->
                //加载动画
                if (resId == 0) {
                    image.setAnimation(rotateAnimation)
                } else {
                    ImageLoaderManager.load(
                        ImageLoaderOptions.Builder(image, loadingParams.messageIconResId).build()
                    )
                }
            }
        }
        setupDefaultCommon(
            errorParams,
            R.layout.uikit_layout_error,
            R.id.textViewMessage,
            R.id.buttonError
        )
    }

    /**
     * Builds a default panel only when the caller gave none. A missing message id (<= 0) falls
     * back to the layout's default id, which setText later relies on. The icon is drawn above the
     * message text, except for the loading panel, whose icon is handled separately in
     * setDefaultView. The button's text, listener and visibility come from the params.
     */
    private fun setupDefaultCommon(
        params: EmptyParams,
        @LayoutRes layoutResId: Int,
        @IdRes messageViewId: Int,
        @IdRes buttonViewId: Int
    ) {
        if (params.container == null) {
            // With no root, the layout's own root layout params are not applied; the container
            // gets its params when it is added to the wrapper.
            val viewGroup = inflater.inflate(layoutResId, null) as ViewGroup
            if (params.messageViewId <= 0) {
                params.messageViewId = messageViewId
            }
            val tv = viewGroup.findViewById<TextView>(params.messageViewId)
            tv?.text = params.message
            if (params.messageIconResId != 0 && params != loadingParams && tv != null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    params.messageIconResId,
                    0,
                    0
                )
            }

            viewGroup.findViewById<Button>(buttonViewId)?.let {
                //按钮文字
                it.text = params.buttonMessage
                //按钮点击事件监听
                it.setOnClickListener(params.btnClickListener)
                //按钮是否展示
                it.visibility = if (params.showButton) View.VISIBLE else View.GONE
            }
            // Storing the container means later calls skip inflation and reuse this view.
            params.container = viewGroup
        }
    }

    /**
     * The single public entry point: it records the status, then rebuilds and shows the matching
     * panel.
     */
    fun onStatusChanged(status: Int) {
        this.emptyStatus = status
        changeEmptyType()
    }

    /**
     * 设置各个view的显隐
     */
    private fun setVisibility(visibility: Int, vararg params: EmptyParams) {
        // Params without a container are skipped silently.
        params.forEach {
            it.container?.visibility = visibility
        }
    }

    /**
     * 设置空布局的内容
     */
    private fun setText(vararg params: EmptyParams) {
        // Only params with a non-zero view id and a non-empty message are applied, so an empty
        // message never clears text already shown.
        params.mapNotNull {
            if (it.messageViewId != 0 && !TextUtils.isEmpty(it.message)) it else null
        }.forEach {
            it.container?.findViewById<TextView>(it.messageViewId)?.text = it.message
        }
    }

    companion object {
        /**
         * Static and shared by every EmptyView; it affects only instances built after it is set.
         */
        private var initializer: EmptyInitializer? = null

        fun setInitializer(initializer: EmptyInitializer) {
            EmptyView.initializer = initializer
        }
    }

    /**
     * Each setter returns the builder, so calls can be chained before build().
     */
    class Builder(
        val context: Context,
        var parent: ViewGroup
    ) {


        /**
         * One params object per state; build() passes these same objects on.
         */
        val emptyParams = EmptyParams()
        val loadingParams = EmptyParams()
        val errorParams = EmptyParams()
        /**
         * Null means containers fill the wrapper (MATCH_PARENT both ways).
         */
        var layoutParams: ViewGroup.LayoutParams? = null

        fun build() = EmptyView(this)

        fun setEmptyContainer(viewGroup: ViewGroup?) =
            apply { emptyParams.setContainerIfPresent(viewGroup) }

        fun setLoadingContainer(viewGroup: ViewGroup?) =
            apply { loadingParams.setContainerIfPresent(viewGroup) }

        fun setErrorContainer(viewGroup: ViewGroup?) =
            apply { errorParams.setContainerIfPresent(viewGroup) }

        fun setEmptyMessage(resId: Int, emptyMessage: String) =
            apply { emptyParams.withMessage(resId, emptyMessage) }

        /**
         * Padding defaults to 0 when omitted.
         */
        fun setEmptyMessageWithPadding(resId: Int, emptyMessage: String, padding: Int = 0) =
            apply { emptyParams.withMessage(resId, emptyMessage, padding) }

        fun setLoadingMessage(resId: Int, loadingMessage: String) =
            apply { loadingParams.withMessage(resId, loadingMessage) }

        fun setErrorMessage(resId: Int, errorMessage: String) =
            apply { errorParams.withMessage(resId, errorMessage) }

        /**
         * By default this shows a button with no text or listener unless they are supplied.
         */
        fun setEmptyAction(
            showButton: Boolean = true,
            buttonMessage: String? = null,
            listener: View.OnClickListener? = null
        ) =
            apply { emptyParams.withButton(showButton, buttonMessage, listener) }

        fun setLoadingAction(
            showButton: Boolean = true,
            buttonMessage: String? = null,
            listener: View.OnClickListener? = null
        ) =
            apply { loadingParams.withButton(showButton, buttonMessage, listener) }

        fun setErrorAction(
            showButton: Boolean = true,
            buttonMessage: String? = null,
            listener: View.OnClickListener? = null
        ) =
            apply { errorParams.withButton(showButton, buttonMessage, listener) }

        fun withLayoutParams(lp: ViewGroup.LayoutParams) =
            apply { this.layoutParams = lp }
    }
}
