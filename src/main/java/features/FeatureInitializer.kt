package features

import android.content.Context

/**
 * Runs first in AppInitializer, before any component exists. Building it keeps the application
 * context for feature set-up; it holds no other state.
 */
class FeatureInitializer(context: Context) {
    val context: Context = context.applicationContext ?: context
}
