/*
 * Builds a page-view SpoorEvent. Its context carries the app label, the screen, a null third field
 * and the given domain as content; the spoorId goes into the device and the userId into the user.
 */
package app.listeners2

import com.evsanor.pressreader.android.Content
import com.evsanor.pressreader.android.Context
import com.evsanor.pressreader.android.Device
import com.evsanor.pressreader.android.SpoorEvent
import com.evsanor.pressreader.android.User

/**
 * domain and userId may be null and are passed through as they are.
 */
fun createPageViewEvent(screen: String, domain: String?, spoorId: String, userId: String?) =
        SpoorEvent(
                "page",
                "view",
                Context(
                        "ePaper Android app",
                        screen,
                        null,
                        Content(domain)
                ),
                Device(spoorId),
                User(userId)
        )
