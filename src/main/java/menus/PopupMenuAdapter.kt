package menus

import android.content.Context
import android.widget.ArrayAdapter

/** The rows of a popup menu: one text row per option, its toString(); the context must be present. */
class PopupMenuAdapter(context: Context?, options: List<Any>) :
    ArrayAdapter<Any>(requireNotNull(context) { "A menu needs a context" }, android.R.layout.simple_list_item_1, options)
