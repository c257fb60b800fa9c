package app.di

/** The core component, as the comments dialog names it when it reads its view-model factory. */
typealias AppComponentImpl = app.di2.DaggerAppComponentImpl
