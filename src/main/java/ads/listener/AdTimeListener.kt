package ads.listener

interface AdTimeListener : ads.listener.IxteDorListener {
    /**
     * Reports the remaining time as a Long, alongside the IxteDorListener callbacks.
     */
    fun onElapsed(timeLeft: Long)
}
