/*
 * Chained flags for a refreshable list, where each with* call replaces one value and returns the
 * same object. The defaults are refresh off, auto-refresh on, header off, footer on, no-more tip
 * off, load-more off and page offset 0.
 */
package app.paging

class RefreshOptions {
    var enableRefresh = false
        private set
    var autoRefresh= true
        private set
    var enableHeader= false
        private set
    var enableFooter= true
        private set
    var enableNoMoreTip=false
        private set

    /**
     * maxPages and reloading have public setters, so they can be changed outside the chain;
     * maxPages starts at -1.
     */
    var maxPages= -1
    var reloading = false
    var pageOffset=0
        private set
    var enableLoadMore=false
        private set


    fun withPageOffset(offset:Int):RefreshOptions{
        pageOffset= offset
        return this
    }


    fun withEnableLoadMore(enableLoadMore:Boolean):RefreshOptions{
        this.enableLoadMore= enableLoadMore
        return this
    }


    fun withAutoRefresh(autoRefresh:Boolean):RefreshOptions{
        this.autoRefresh= autoRefresh
        return this
    }


    fun withEnableHeader(header:Boolean):RefreshOptions{
        this.enableHeader= header
        return this
    }

    fun withEnableNoMoreTip(tip:Boolean):RefreshOptions{
        this.enableNoMoreTip= tip
        return this
    }

    fun withMaxPages(maxPages:Int):RefreshOptions{
        this.maxPages= maxPages
        return this
    }

    fun withEnableFooter(enableFooter:Boolean):RefreshOptions{
        this.enableFooter= enableFooter
        return this
    }
    fun withEnableRefresh(enableRefresh:Boolean):RefreshOptions{
        this.enableRefresh= enableRefresh
        return this
    }


}
