package com.evsanor.pressreader.android.deeplinking

import android.content.Context

/**
 * Routes the app's deep links; it works with the application context.
 */
class DeepLinkRouter(val context: Context)
