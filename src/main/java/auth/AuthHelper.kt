package auth

import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Sign-in access for the KYM link extender and the KYM navigation controller, built over the
 * service manager that holds the signed-in services.
 */
class AuthHelper(val serviceManager: ServiceManager)
