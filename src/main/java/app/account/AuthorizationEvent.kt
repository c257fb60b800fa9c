package app.account

import com.evsanor.pressreader.android.core.Service

/**
 * Posted on the event bus when a user has signed in to [service]; actions that waited for a
 * sign-in (the article popup's deferred saves and shares) run on it.
 */
class AuthorizationEvent(val service: Service?)
