package status

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.view.LoadingStatusView

/** The loading status of a publication's screen, made once its title is known. */
class StatusHelper(val view: LoadingStatusView?, val newspaper: CatalogSection)
