package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import auth.AuthHelper
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Extends web links opened in the KYM viewer with the account of the current service. It exists
 * only when KYM is enabled; AppInitializer builds it and stores it in the container.
 */
class KymWebLinkExtender(
    val context: Context,
    val authHelper: AuthHelper,
    val serviceManager: ServiceManager,
)
