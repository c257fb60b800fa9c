package components

/** The navigator under the name the payment's sign-in link uses. */
typealias AppComponentProvider = navigation.AppComponentProvider
