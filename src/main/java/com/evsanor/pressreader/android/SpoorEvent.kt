package com.evsanor.pressreader.android

/**
 * A Spoor page-view event as `app.listeners2.createPageViewEvent` builds it and the Spoor tracker
 * sends it (serialized with Gson): what happened, where in the app, on which device, for whom.
 */
class SpoorEvent(val category: String, val action: String, val context: Context, val device: Device, val user: User)

/** Where the event happened: the app, its screen and the content's domain. */
class Context(val app: String, val screen: String, val referrer: String?, val content: Content)

class Content(val domain: String?)

class Device(val spoorId: String)

class User(val userId: String?)
