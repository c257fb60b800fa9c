package events

import com.evsanor.pressreader.android.core.Service

/**
 * Asks ServiceCache to forget the subscription state it holds for [service] and to load it again.
 */
class ServiceReloadEvent(val service: Service)
