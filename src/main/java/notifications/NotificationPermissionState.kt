package notifications

/** Whether the runtime notification permission was asked for, under the name the publications hub uses. */
typealias NotificationPermissionState = app.listeners2.NotificationPermissionTracker
