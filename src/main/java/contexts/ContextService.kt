package contexts

import android.content.Context
import app.context.ContextViewModel

/**
 * A service bound to the application context; app.di.ContextServiceFactory builds one per call.
 * app.di.ComponentImpl registers that factory for ContextViewModel, so it is that view model.
 */
class ContextService(val context: Context) : ContextViewModel()
