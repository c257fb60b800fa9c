package reading

import android.view.View
import app.ui2.OrderHelper

/** Marks an order started from an article's details view: [view] is that view. */
class ArticleOrderMarker(val view: View) : OrderHelper.OrderMarker
