package ads.express

import ads.listener.IxteDorListener

/**
 * Declares no members of its own beyond IxteDorListener.
 */
interface ExpressAdListener : IxteDorListener
