package com.privibex.framework.imageloader

import android.view.View
import androidx.annotation.DrawableRes
import c.e.a.r.j.b_2
import com.bumptech.glide.request.target.Target

/**
 * Only Builder.build creates instances. Each property is read from the builder once, so later
 * setter calls on that builder do not change an options object already built.
 */
class ImageLoaderOptions private constructor(builder: Builder) {
    /**
     *设置加载资源
     */
    val resource: Int?

    /**
     * 设置加载数据源
     */
    val url: String?

    /**
     * 加载控件
     */
    val viewContainer: View?

    /**
     * 加载过程 的图片
     */
    val holderDrawable: Int

    /**
     * 加载失败时的图片
     */
    val errorDrawable: Int = builder.getErrorDrawable()

    /**
     * 是否淡化图片
     */
    val isCrossFade: Boolean

    /**
     * 是否加载gif图片
     */
    val asGif: Boolean

    /**
     * 是否跳过内存缓存
     */
    val isSkipMemoryCache: Boolean

    /**
     * 是否加载模糊背景图
     */
    val blurImage: Boolean

    /**
     *是否缓存在磁盘中
     */
    val diskCacheStrategy: DiskCacheStrategy


    /**
     * 编嵌口，后续扩展
     */
    val target: Target<*>?

    /**
     * 图片大小
     */
    val imageSize: ImageSize?

    /**
     * 图片形状
     * null为矩形
     */
    val transformShape: TransformShape?

    init {
        resource = builder.getResource()
        url = builder.getUrl()
        viewContainer = builder.getView()
        holderDrawable = builder.getHolderDrawable()
        isCrossFade = builder.isCrossFade()
        asGif = builder.getAsGif()
        diskCacheStrategy = builder.getDiskCacheStrategy()
        isSkipMemoryCache = builder.isSkipMemoryCache()
        // The ImageSize instance is shared with the builder, not copied, so setWidth or setHeight
        // on it is seen through both.
        imageSize = builder.getImageSize()
        blurImage = builder.getBlurImage()
        target = builder.getTarget()
        transformShape = builder.getTransformShape()

    }

    enum class DiskCacheStrategy {
        /**缓存原始数据和转换后的数据 */
        All,
        /** 不缓存 */
        NONE,
        /**仅仅缓存原始数据 */
        SOURCE,
        /**仅仅缓存转换后的数据 */
        DEFAULT
    }

    /**
     * 图片 形状
     */
    enum class TransformShape {
        Circle,
        Round,
    }

    /**
     * Both sizes default to 0 when not given.
     */
    class ImageSize(
            private var width: Int=0,
            private var height: Int=0
    ){
        fun getHeight(): Int {
            return height
        }

        fun getWidth(): Int {
            return width
        }

        fun setHeight(height: Int) {
            this.height = height
        }

        fun setWidth(width: Int) {
            this.width = width
        }

    }



    class Builder {
        /**
         * URL source: resource stays null. The url itself may be null.
         */
        constructor(v: View,  url:  String?) {
            this.view = v
            this.url = url
        }


        /**
         * Resource source: url stays null, so each constructor fills exactly one source.
         */
        constructor(v: View,  @DrawableRes resource: Int) {
            this.resource = resource
            this.view = v
        }


        /**
         * 图片大小
         */
        private var imageSize: ImageSize? = null

        private var resource: Int? = null

        private var errorDrawable: Int = -1

        /**
         * Stays -1 until setHolderDrawable is called, and options built before that report -1.
         */
        private var holderDrawable: Int = -1

        private var crossFade:Boolean = false

        private var asGif:Boolean = false

        private var skipMemoryCache:Boolean = false

        private var target: Target<*>? = null

        private var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.DEFAULT

        private var url:String? = null

        private var view: View? = null

        private var blurImage: Boolean = false

        private var blurRadius: Float = 30f

        private var transformShape: TransformShape? = null

        /**
         * Each call makes a new ImageSize, so options already built keep the size object they had.
         */
        fun setImageSize(width: Int,height: Int): Builder {
            imageSize = ImageSize(width,height)
            return this
        }


        fun getAsGif(): Boolean {
            return asGif
        }

        fun getBlurImage(): Boolean {
            return blurImage
        }

        fun getBlurRadius(): Float {
            return blurRadius
        }
        fun getDiskCacheStrategy(): DiskCacheStrategy {
            return diskCacheStrategy
        }

        fun getHolderDrawable(): Int {
            return holderDrawable
        }


        fun getErrorDrawable(): Int {
            return errorDrawable
        }

        fun getImageSize(): ImageSize? {
            return imageSize
        }

        fun getResource(): Int? {
            return resource
        }

        fun getTarget(): Target<*>? {
            return target
        }

        fun getTransformShape(): TransformShape? {
            return transformShape
        }

        fun getUrl(): String? {
            return url
        }

        fun getView(): View? {
            return view
        }

        fun isCrossFade(): Boolean {
            return crossFade
        }

        fun isSkipMemoryCache(): Boolean {
            return skipMemoryCache
        }

        /**
         * Same effect as setBlurImage(true).
         */
        fun enableBlurImage(): Builder {
            blurImage = true
            return this
        }

        fun setBlurImage(blurImage: Boolean): Builder {
            this.blurImage = blurImage
            return this
        }


        /**
         * 设置加载失败时候的图片
         * @param errorDrawable
         */
        fun setErrorDrawable(@DrawableRes errorDrawable: Int):Builder {
            this.errorDrawable = errorDrawable
            return this
        }

        /**
         * 是否跳过内存缓存
         * @param skipMemoryCache
         */
        fun setSkipMemoryCache(skipMemoryCache: Boolean):Builder {
            this.skipMemoryCache = skipMemoryCache
            return this
        }
        /**
         * 设置是否淡化图片
         * @param crossFade
         */
        fun setCrossFade(crossFade:Boolean):Builder {
            this.crossFade = crossFade
            return this
        }

        /**
         * 设置 加载动图
         * @param asGif
         */
        fun setAsGif(asGif: Boolean=true):Builder {
            // Called with no argument, this turns GIF loading on.
            this.asGif = asGif
            return this
        }

        /**
         * 设置加载过程的图片
         * @param holderDrawable
         */
        fun setHolderDrawable(@DrawableRes holderDrawable: Int):Builder {
            this.holderDrawable = holderDrawable
            return this
        }


        /**
         * Stores into the same field as the Target overload. This compiles only because b_2<*> is
         * a subtype of Target<*>.
         */
        fun setTarget(target: b_2<*>):Builder {
            this.target = target
            return this
        }

        fun setTarget(target: Target<*>):Builder {
            this.target = target
            return this
        }

        fun setDiskCacheStrategy(diskCacheStrategy: DiskCacheStrategy):Builder {
            this.diskCacheStrategy = diskCacheStrategy
            return this
        }

        fun setTransformShape(shape: TransformShape):Builder {
            transformShape = shape
            return this
        }
        fun setBlurRadius(blurRadius: Float):Builder {
            this.blurRadius = blurRadius
            return this
        }

        /**
         * build options
         */
        fun build() : ImageLoaderOptions = ImageLoaderOptions(this)
    }
}
