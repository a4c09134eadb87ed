package app.database

/**
 * The store of one transfer type (DatabaseConstants.DOWNLOAD_TYPE or UPLOAD_TYPE).
 */
class Store(val type: String)
