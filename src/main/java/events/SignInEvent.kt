package events

import com.evsanor.pressreader.android.core.Service

/** Posted on the event bus when the user has signed in to a service. */
class SignInEvent(val service: Service)
