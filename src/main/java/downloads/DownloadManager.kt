package downloads

import android.content.Context
import com.evsanor.pressreader.android.core.ServiceManager
import config.AppConfiguration

/**
 * The issue download manager of the app; it downloads with the services of the service manager.
 */
class DownloadManager(
    val context: Context,
    val appConfiguration: AppConfiguration,
    val serviceManager: ServiceManager,
)
