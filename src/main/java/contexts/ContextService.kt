package contexts

import android.content.Context

/**
 * A service bound to the application context; app.di.ContextServiceFactory builds one per call.
 */
class ContextService(val context: Context)
