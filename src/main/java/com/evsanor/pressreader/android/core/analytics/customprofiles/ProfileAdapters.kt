package com.evsanor.pressreader.android.core.analytics.customprofiles

/** The book flow's error fallback adapter, under the name its step uses. */
typealias ProfileFunctionAdapter<T, R> = app.bookstore.RxFunction<T, R>
