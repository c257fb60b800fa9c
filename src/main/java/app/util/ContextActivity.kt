package app.util

import android.app.Activity
import android.content.Context
import navigation.AppComponentProvider

/** The Activity this context belongs to. */
val Context.currentActivity: Activity
    get() = AppComponentProvider.getActivity(this)
