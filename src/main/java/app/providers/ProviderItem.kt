package app.providers

/** An external account system as the account screens show it; its sign-in answers an [AuthCallback]. */
interface ProviderItem {

    /** The end of an external sign-in through the server. */
    interface AuthCallback {
        /** The server's sign-in key for the account ([unlink]: the account was unlinked instead). */
        fun onSuccess(authKey: String, unlink: Boolean)

        fun onError(message: String)
    }
}
