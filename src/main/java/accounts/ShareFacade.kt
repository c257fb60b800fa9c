package accounts

/**
 * Sharing facade held by the app container; no caller uses members of it yet.
 */
class ShareFacade
