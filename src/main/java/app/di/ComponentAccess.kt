package app.di

import app.di2.DaggerAppComponentImpl

/** The core component that injects the objects building themselves (the article popup). */
fun AppContainer.getComponent(): DaggerAppComponentImpl = InjectorHolder.appInjector
