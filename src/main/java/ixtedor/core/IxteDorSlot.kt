/*
 * Describes one ad request: code id, platform, ad count, ad type, and the accepted image and
 * express-view sizes. Builder collects these through chained with calls plus the standalone
 * setAdCount. build copies them into a new slot whose setters are private, so a built slot never
 * changes.
 */
package ixtedor.core

/**
 * Built only through Builder; every field is read-only outside the class.
 */
class IxteDorSlot private constructor() {

    /**
     * Ad slot ID
     */
    var codeId: String? = null
        private set
    /**
     * BaseAd.prepareSlot matches slots by this value; with duplicates only the first slot in the
     * list is used.
     */
    var adPlatform: Int = 0
        private set
    /**
     * Stays 0 unless Builder.setAdCount was called before build.
     */
    var adCount: Int = 0
        private set

    /**
     * Ad type shown in the slot
     */
    var type: Int = 0
        private set

    /**
     * This pair is always set together by withImgAcceptedSize. 0 means it was never set.
     */
    var imgAcceptedWidth: Int = 0
        private set
    var imgAcceptedHeight: Int = 0
        private set

    /**
     * This pair is always set together by withExpressViewAcceptedSize. 0 means it was never set.
     */
    var expressViewAcceptedWidth: Int = 0
        private set
    var expressViewAcceptedHeight: Int = 0
        private set

    class Builder {
        /**
         * Anything never set stays 0, and codeId stays null.
         */
        private var adPlatform: Int = 0
        private var codeId: String? = null
        private var adCount: Int = 0
        private var type: Int = 0
        private var imgAcceptedWidth: Int = 0
        private var imgAcceptedHeight: Int = 0
        private var expressViewAcceptedWidth: Int = 0
        private var expressViewAcceptedHeight: Int = 0


        /**
         * Takes a non-null String, so a slot's codeId is null only when withCodeId was never
         * called.
         */
        fun withCodeId(codeId: String) = apply {
            this.codeId = codeId
        }

        fun withAdPlatform(adPlatform: Int) = apply {
            this.adPlatform = adPlatform
        }

        fun withType(type: Int) = apply {
            this.type = type
        }

        /**
         * Unlike the other builder methods this returns Unit, so it cannot sit in a chain and must
         * be called separately.
         */
        fun setAdCount(adCount: Int) {
            // For example, Builder().withType(1), then a separate setAdCount(3) call, then
            // build(), gives a slot with type 1 and adCount 3.
            this.adCount = adCount
        }

        /**
         * Both values are stored as given, with no check for zero or negative sizes.
         */
        fun withImgAcceptedSize(width: Int, height: Int) = apply {
            this.imgAcceptedWidth = width
            this.imgAcceptedHeight = height
        }

        fun withExpressViewAcceptedSize(width: Int, height: Int) = apply {
            this.expressViewAcceptedWidth = width
            this.expressViewAcceptedHeight = height
        }


        /**
         * Copies builder state into a fresh slot, so one builder can produce several independent
         * slots.
         */
        fun build(): IxteDorSlot {
            val adSlot = IxteDorSlot()
            adSlot.also {
                it.adPlatform = adPlatform
                it.codeId = codeId
                it.adCount = adCount
                it.type = type
                it.imgAcceptedWidth = imgAcceptedWidth
                it.imgAcceptedHeight = imgAcceptedHeight
                it.expressViewAcceptedWidth = expressViewAcceptedWidth
                it.expressViewAcceptedHeight = expressViewAcceptedHeight
            }
            return adSlot
        }


    }

}
