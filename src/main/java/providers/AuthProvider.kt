package providers

/** An external sign-in system the sign-in screen offers (a provider of the "signIn" section). */
typealias AuthProvider = accounts.ExternalAccountProvider
