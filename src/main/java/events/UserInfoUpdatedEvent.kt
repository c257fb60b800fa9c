package events

import com.evsanor.pressreader.android.core.Service

/** Posted after a service's user info has been fetched and stored on the service. */
class UserInfoUpdatedEvent(val service: Service)
