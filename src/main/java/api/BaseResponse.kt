package api

/** The data of a reply whose content nobody reads. */
class BaseResponse
