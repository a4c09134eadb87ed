package com.qz.wallpaper.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import c.d.a.c.w0
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The shown matrix is baseMatrix followed by suppMatrix. baseMatrix centers the drawable at a
 * chosen scale, and suppMatrix holds the user's pans and pinches.
 */
class ScalableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var zoomIn = true

    private val baseMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val matrixValues = FloatArray(9)
    private val displayRectF = RectF()
    private var currentFlingRunnable: FlingRunnable? = null
    /**
     * Starts true, so the gesture detector receives no events until the first UP or CANCEL.
     */
    private var isDragging: Boolean = true
    private var offsetX = 0f
    private var offsetY = 0f

    private var maxScale = 0f
    private var minScale = 0f

    private var animate = false

    private var lastMotionX = 0f
    private var lastMotionY = 0f
    //最小滑动距离，防止滑动冲突
    private val touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    //最小滑动速度
    private val minimumVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    init {
        // MATRIX is required for imageMatrix to be honored by ImageView.
        scaleType = ScaleType.MATRIX
    }

    private var blockParentIntercept = false

    /**
     * ObjectAnimator finds this setter by the name "currentScale" through reflection, so it must
     * keep that name.
     */
    @Keep
    var currentScale = 0f
        set(value) {
            field = value
            // Only an animated setScale rebuilds baseMatrix here. Otherwise the value is just
            // recorded. A drawable must be set.
            if (animate) {
                baseMatrix.reset()
                baseMatrix.postScale(value, value)
                val intrinsicWidth = drawable.intrinsicWidth
                val intrinsicHeight = drawable.intrinsicHeight
                baseMatrix.postTranslate(
                    (getImageViewWidth() - intrinsicWidth * value) / 2f,
                    (getImageViewHeight() - intrinsicHeight * value) / 2f
                )
                checkAndDisplayMatrix()
            }
        }

    /**
     * minScale and maxScale are still 0 here. setScaleAnimatorValues sets the real range before
     * the animator is ever started.
     */
    private val scaleAnimator = ObjectAnimator.ofFloat(this, "currentScale", maxScale, minScale)
        .apply {
            duration = 200
        }

    private val screenWidth = w0.f()
    private val screenHeight = w0.e()

    fun isZoomIn(): Boolean = zoomIn

    private val mScaleType = ScaleType.CENTER_CROP

    private fun getDrawMatrix(): Matrix {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        return drawMatrix
    }

    fun getImageViewWidth(): Int = width - paddingLeft - paddingRight

    private fun getImageViewHeight(): Int = height - paddingTop - paddingBottom

    private fun calculateScale() {
        drawable?.let { drawable ->
            val thisWidth = if (width == 0) screenWidth else width
            val thisHeight = if (height == 0) screenHeight else height
            val viewWidth = thisWidth - paddingLeft - paddingRight
            val viewHeight = thisHeight - paddingTop - paddingBottom

            val drawableWidth = drawable.intrinsicWidth
            val drawableHeight = drawable.intrinsicHeight
            //宽度所需要缩放的比例
            val widthScale = viewWidth.toFloat() / drawableWidth
            //高度所需要缩放的比例
            val heightScale = viewHeight.toFloat() / drawableHeight

            val drawableAspectRatio = drawableWidth.toFloat() / drawableHeight
            val viewAspectRatio = viewWidth.toFloat() / viewHeight
            // The larger scale fills the view and crops the overflowing side; the smaller one fits
            // the whole drawable. For example, a 2000x1000 drawable in a 1000x2000 view gives
            // widthScale 0.5 and heightScale 2. The ratio 2 is greater than 0.5, so maxScale is 2
            // (4000 wide, cropped) and minScale is 0.5 (500 tall, with bands).
            if (drawableAspectRatio > viewAspectRatio) {
                maxScale = heightScale
                minScale = widthScale
            } else {
                maxScale = widthScale
                minScale = heightScale
            }
        }
    }

    private inner class FlingRunnable(context: Context) : Runnable {
        private var scroller: OverScroller

        private var lastX = 0

        private var lastY = 0

        init {
            scroller = OverScroller(context)
        }

        fun cancel() {
            scroller.forceFinished(true)
        }

        override fun run() {
            if (scroller.isFinished)
                return
            if (scroller.computeScrollOffset()) {
                val newX = scroller.currX
                val newY: Int = scroller.currY
                // The scroller counts position as -left, so image translation is the negative of
                // its movement; hence the translation is last minus new.
                suppMatrix.postTranslate((lastX - newX).toFloat(), (lastY - newY).toFloat())
                checkAndDisplayMatrix()
                lastX = newX
                lastY = newY
                ViewCompat.postOnAnimation(this@ScalableImageView, this)
            }
        }

        fun fling(viewWidth: Int, viewHeight: Int, velocityX: Int, velocityY: Int) {
            val imageMatrix = imageMatrix
            val rect: RectF = mapDisplayRect(imageMatrix) ?: return
            val startX: Int = (-rect.left).roundToInt()
            val minX: Int
            val maxX: Int
            val minY: Int
            val maxY: Int
            // Scrolling is allowed only along an axis where the image overflows. For example, a
            // 3000-wide rect in a 1000-wide view gives the range 0..2000. Otherwise the range is
            // pinned to the start, so that axis stays still.
            if (viewWidth < rect.width()) {
                minX = 0
                maxX = (rect.width() - viewWidth).roundToInt()
            } else {
                maxX = startX
                minX = maxX
            }
            val startY: Int = (-rect.top).roundToInt()
            if (viewHeight < rect.height()) {
                minY = 0
                maxY = (rect.height() - viewHeight).roundToInt()
            } else {
                maxY = startY
                minY = maxY
            }
            lastX = startX
            lastY = startY
            // Velocities are negated because a finger moving right lowers the scroll position.
            // When both starts equal their max, the scroller is never started; a new OverScroller
            // reports finished, so run() returns at once.
            if (startX != maxX || startY != maxY) {
                scroller.fling(
                    startX, startY, -velocityX, -velocityY, minX, maxX,
                    minY, maxY, 0, 0
                )
            }
        }
    }

    private val gestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceX and distanceY are the previous position minus the current one, so they are
            // negated to follow the finger.
            postTranslate(-distanceX, -distanceY)
            return false
        }

        override fun onFling(
            downEvent: MotionEvent,
            currentEvent: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (abs(velocityX).coerceAtLeast(abs(velocityY)) >= minimumVelocity) {
                currentFlingRunnable = FlingRunnable(context).also {
                    it.fling(
                        getImageViewWidth(), getImageViewHeight(), velocityX.toInt(),
                        velocityY.toInt()
                    )
                }
                // The first frame is posted directly; run() then reposts itself on each animation
                // frame until the scroller finishes.
                post(currentFlingRunnable)
            }
            return false
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Each double tap alternates between the fill scale and the fit scale.
            zoomIn = !zoomIn
            val scale = if (zoomIn) {
                maxScale
            } else {
                minScale
            }
            setScale(scale, true)
            return true
        }

    }
    private val gestureDetector = GestureDetectorCompat(context, gestureListener)
    private fun cancelFling() {
        currentFlingRunnable?.cancel()
        currentFlingRunnable = null
    }

    private fun checkAndDisplayMatrix() {
        if (checkMatrixBoundsAndFixedOffset()) {
            imageMatrix = getDrawMatrix()
        }
    }

    /**
     * Returns false only when there is no drawable; in that case imageMatrix is left untouched.
     */
    private fun checkMatrixBoundsAndFixedOffset(): Boolean {
        val displayRect = mapDisplayRect(getDrawMatrix()) ?: return false
        val drawableWidth = displayRect.width()
        val drawableHeight = displayRect.height()


        //目标View显示Bitmap的宽度
        val viewWidth = getImageViewWidth()
        //目标View显示Bitmap的高度(处于paddingTop
        //和paddingBottom之间的高度，去掉padding)
        val viewHeight = getImageViewHeight()

        //宽高的移动偏向量(因为不能出现空白区域，否则会有空白的地方看起来会很别扭)
        var deltaX = 0f
        var deltaY = 0f

        //如果图片的高度达不到边缘，则高度居中
        if (drawableHeight <= viewHeight) {
            //施加在y轴方向上，就是保持居中的位移偏移量
            deltaY = (viewHeight - drawableHeight) / 2 - displayRect.top
        } else if (displayRect.top > 0) { //如果已经达到上边缘线，则向上移动
            deltaY = -displayRect.top
        } else if (displayRect.bottom < viewHeight) {
            deltaY = viewHeight - displayRect.bottom
        }

        //同高度处理逻辑
        if (drawableWidth <= viewWidth) {
            deltaX = (viewWidth - drawableWidth) / 2 - displayRect.left
        } else if (displayRect.left > 0) {
            deltaX = -displayRect.left
        } else if (displayRect.right < viewWidth) {
            deltaX = viewWidth - displayRect.right
        }
        // The correction is folded into suppMatrix, so later gestures start from the clamped
        // position.
        suppMatrix.postTranslate(deltaX, deltaY)
        return true
    }

    private fun resetMatrix() {
        suppMatrix.reset()
        imageMatrix = getDrawMatrix()
    }

    private val scaleGestureDetector = ScaleGestureDetector(
        context,
        object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Returning false leaves the detector's previous span in place, so a rejected step
                // keeps accumulating into the next factor. Any step that would push currentScale
                // outside minScale..maxScale is dropped here.
                val scaleFactor = detector.scaleFactor
                if (
                //表示当前需要缩放的值大于最大或者最小缩放比例了，不能再继续缩放
                    currentScale * detector.scaleFactor < minScale
                    || currentScale * detector.scaleFactor > maxScale
                ) {
                    return false
                }
                if (
                    (getScale() < maxScale || scaleFactor < 1f) &&
                    (getScale() > minScale || scaleFactor > 1f)
                ) {
                    // If the last setScale ran animated, animate is still true, so this assignment
                    // also rebuilds baseMatrix at the new scale.
                    currentScale *= detector.scaleFactor
                    //在屏幕上点作为缩放中心点进行缩放
                    suppMatrix.postScale(
                        detector.scaleFactor,
                        detector.scaleFactor,
                        detector.focusX,
                        detector.focusY
                    )
                    checkAndDisplayMatrix()
                }
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                //获取第一次缩放焦点距离ImageView中心点的宽度方向的位移量
                offsetX = (detector.focusX - width / 2f) * (1f - minScale / maxScale)
                //获取第一次缩放焦点距离ImageView中心点的高度方向的位移量
                offsetY = (detector.focusY - height / 2f) * (1f - maxScale / minScale)
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {

            }
        })

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update()
    }

    private fun update() {
        calculateScale()
        // calculateScale must run first, because the current scale, the animator range and
        // baseMatrix all read minScale and maxScale.
        currentScale = if (zoomIn) {
            maxScale
        } else {
            minScale
        }
        setScaleAnimatorValues()

        updateBaseMatrix(drawable)
    }

    /**
     * With no drawable, this returns whatever rect was last mapped.
     */
    fun getDisplayRect(): RectF = mapDisplayRect(imageMatrix) ?: displayRectF


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // 告诉父view不要拦截事件
                parent?.requestDisallowInterceptTouchEvent(true)
                lastMotionX = event.x
                lastMotionY = event.y
                blockParentIntercept = false
                cancelFling()
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                val dx = x - lastMotionX
                val dy = y - lastMotionY

                if (!blockParentIntercept) {
                    // Once the movement passes the slop, this stays set for the rest of the
                    // gesture.
                    blockParentIntercept = sqrt(((dx * dx) + dy + dy).toDouble()) >= touchSlop
                }
                if (!blockParentIntercept) {
                    // 纵向滑动交给父view处理
                    if (abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                        isDragging = true
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // This is cleared before the detector call below so the UP event itself reaches
                // the GestureDetector, which is where flings are recognized.
                isDragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }

        scaleGestureDetector.onTouchEvent(event)
        if (!scaleGestureDetector.isInProgress && !isDragging) {

            gestureDetector.onTouchEvent(event)
        }
        // Always consuming keeps the rest of the gesture coming to this view.
        return true
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        update()
    }


    /**
     * A scale outside minScale..maxScale is ignored.
     */
    private fun setScale(scale: Float, animate: Boolean = false) {
        if (scale < minScale || scale > maxScale) {
            return
        }
        this.animate = animate
        //baseMatrix 就是将图片drawable居中显示的matrix，
        // 这里将baseMatrix 重置
        baseMatrix.reset()
        // When animated, baseMatrix stays reset until the animator's first frame rebuilds it
        // through the currentScale setter.
        if (animate) {
            setScaleAnimatorValues()
            scaleAnimator.start()
        } else {
            baseMatrix.postScale(scale, scale)
            val viewWidth = getImageViewWidth()
            val viewHeight = getImageViewHeight()
            val drawable = this.drawable
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            //居中算法，设置到baseMatrix中
            val curWidth = w * scale
            val curHeight = h * scale
            baseMatrix.postTranslate(
                (viewWidth - curWidth) / 2f,
                (viewHeight - curHeight) / 2f
            )
            checkAndDisplayMatrix()
        }

    }

    private fun setScaleAnimatorValues() {
        // zoomIn has already been toggled, so this animates toward the new target.
        if (zoomIn) {
            scaleAnimator.setFloatValues(minScale, maxScale)
        } else {
            scaleAnimator.setFloatValues(maxScale, minScale)
        }
    }

    private fun postTranslate(dx: Float, dy: Float) {
        suppMatrix.postTranslate(dx, dy)
        checkAndDisplayMatrix()
    }

    private fun updateBaseMatrix(drawable: Drawable?) {
        drawable?.let {
            val viewWidth = getImageViewWidth()
            val viewHeight = getImageViewHeight()
            //当前的图片，drawable的intrinsic宽度，高度
            val drawableWidth = it.intrinsicWidth
            val drawableHeight = it.intrinsicHeight
            //首先将记录显示图片drawable初始状态的矩阵重置
            baseMatrix.reset()
            // mScaleType is fixed to CENTER_CROP, so the image is scaled to currentScale, which
            // update() sets: maxScale fills the view, minScale (after a double tap) fits it.
            when (mScaleType) {
                ScaleType.CENTER -> {
                    baseMatrix.postTranslate(
                        (viewWidth - drawableWidth) / 2f,
                        (viewHeight - drawableHeight) / 2f
                    )
                }
                ScaleType.CENTER_CROP -> {
                    //按照恰好能够(不留空白)满足ImageView中的宽度或者高度置于中央的比例缩放
                    val scale = currentScale
                    baseMatrix.postScale(scale, scale)
                    val w = drawableWidth * scale
                    val h = drawableHeight * scale
                    baseMatrix.postTranslate(
                        (viewWidth - w) / 2f,
                        (viewHeight - h) / 2f
                    )
                }
                ScaleType.CENTER_INSIDE -> {
                    //按照图片完整显示，并且留空白的比例缩放，并居中
                    val scale = minScale
                    baseMatrix.postScale(scale, scale)
                    val w = drawableWidth * scale
                    val h = drawableHeight * scale
                    baseMatrix.postTranslate(
                        (viewWidth - w) / 2f,
                        (viewHeight - h) / 2f
                    )
                }
                else -> {
                    //创建目标图像的有效矩形区域
                    val imageRect = RectF(
                        0f,
                        0f,
                        drawableWidth.toFloat(),
                        drawableHeight.toFloat()
                    )
                    //创建ImageView自身的裁剪矩形区域
                    val viewRect = RectF(
                        0f,
                        0f,
                        viewWidth.toFloat(),
                        viewHeight.toFloat()
                    )
                    when (mScaleType) {
                        //目标的矩形区域完整显示在原始矩形区域，并且容许有空余
                        ScaleType.FIT_CENTER ->
                            baseMatrix.setRectToRect(
                                imageRect,
                                viewRect,
                                Matrix.ScaleToFit.CENTER
                            )
                        //目标的矩形区域完整显示在原始矩形区域，并且容许有空余
                        ScaleType.FIT_START ->
                            baseMatrix.setRectToRect(
                                imageRect,
                                viewRect,
                                Matrix.ScaleToFit.START
                            )
                        //目标的矩形区域完整显示在原始矩形区域，并且容许有空余
                        ScaleType.FIT_END ->
                            baseMatrix.setRectToRect(
                                imageRect,
                                viewRect,
                                Matrix.ScaleToFit.END
                            )
                        //让目标的矩形区域填充满整个原始矩形区域，两者重合，但是长宽会缩放导致比例失衡
                        ScaleType.FIT_XY ->
                            baseMatrix.setRectToRect(
                                imageRect,
                                viewRect,
                                Matrix.ScaleToFit.FILL
                            )
                        else -> {
                        }
                    }
                }
            }
            // Clears suppMatrix, so any earlier pan or zoom is discarded whenever the base
            // changes.
            resetMatrix()
        }
    }

    /**
     * Returns the same displayRectF instance on every call; the next call overwrites it, so a
     * caller that keeps the rect must copy it.
     */
    private fun mapDisplayRect(matrix: Matrix): RectF? {
        drawable?.let { drawable ->
            displayRectF.set(
                0f, 0f,
                drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat()
            )
            matrix.mapRect(displayRectF)
            return displayRectF
        }
        return null
    }

    //sqrt(x * x + y * y)
    fun getScale(): Float {
        val x = getMatrixValue(suppMatrix, Matrix.MSCALE_X)
        val y = getMatrixValue(suppMatrix, Matrix.MSKEW_Y)
        return sqrt(x.pow(2) + y.toDouble().pow(2.0)).toFloat()
    }

    private fun getMatrixValue(matrix: Matrix, valueIndex: Int): Float {
        matrix.getValues(matrixValues)
        return matrixValues[valueIndex]
    }

}
