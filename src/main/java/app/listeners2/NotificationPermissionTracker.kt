package app.listeners2

/**
 * Remembers, for the life of the process, that the runtime notification permission was asked
 * for, so the home screen asks only once.
 */
object NotificationPermissionTracker {

    /** True once the permission request was issued. */
    @JvmStatic
    var permissionRequested: Boolean = false

    /** [permissionRequested], under the name the publications hub uses. */
    var requested: Boolean
        get() = permissionRequested
        set(value) {
            permissionRequested = value
        }
}
