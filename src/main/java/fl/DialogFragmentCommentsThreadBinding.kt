/*
 * Pairs the comments dialog's root view with its comments thread view, so callers reach both
 * through the ViewBinding interface.
 */
package fl

import android.view.View
import androidx.viewbinding.ViewBinding
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView

/** The views of the comments dialog (layout dialog_fragment_comments_thread). */
class DialogFragmentCommentsThreadBinding(private val rootView: View, val commentsThreadView: CommentsThreadView) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Finds the thread view once, at binding; root must contain comments_thread_view.
         */
        @JvmStatic
        fun bind(root: View) = DialogFragmentCommentsThreadBinding(root, root.findViewById(R.id.comments_thread_view))
    }
}
