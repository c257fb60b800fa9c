package comments

import android.content.DialogInterface
import android.widget.EditText
import io.reactivex.functions.Consumer

/** The OK of the "add video" dialog: the address typed in [editor] goes to [callback], which posts it. */
class VideoUrlClickListener(val callback: Consumer<Any?>, val editor: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback.accept(editor.text.toString())
    }
}
