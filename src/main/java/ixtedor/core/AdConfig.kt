/*
 * Holds two optional app id strings that outside code can read but not set, because the
 * constructor and setters are private and values come only through the nested Builder.
 */
package ixtedor.core

class AdConfig private constructor() {

    var firstAppId: String? = null
        private set

    var secondAppId: String? = null
        private set


    class Builder {
        private var firstAppId: String? = null
        private var secondAppId: String? = null

        fun withSecondAppId(secondAppId: String? = null): Builder {
            this.secondAppId = secondAppId
            return this;
        }

        fun withFirstAppId(firstAppId: String? = null): Builder {
            this.firstAppId = firstAppId
            return this;
        }

        /**
         * Copies the current builder values into a new AdConfig, so ids never given stay null.
         */
        fun build(): AdConfig {
            val config = AdConfig()
            config.firstAppId = this.firstAppId
            config.secondAppId = this.secondAppId
            return config
        }

    }

}
