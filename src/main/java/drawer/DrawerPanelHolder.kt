package drawer

import android.view.View

/** The panel shown in the reader's drawer and the side it opens from. */
class DrawerPanelHolder(@JvmField val view: View?, @JvmField val rightAligned: Boolean)
