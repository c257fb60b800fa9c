/*
 * Shows an article's comments thread in a dialog. The layout comes from the singleton inflater
 * object. `onAttach` assigns the view-model factory, which the lazy `viewModel` delegate reads on
 * first use. When the binding is created, the thread view is bound to the view model's service,
 * the `article` and the optional argument comment, and a `CommentsListener` is attached. Callers
 * must set `article` before the binding is created, or the dialog closes itself. Activity results
 * are passed on to the thread view's attachment picker.
 */
package app.comments2

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import dt.WindowInsetsHelper
import fl.DialogFragmentCommentsThreadBinding
import app.di.AppComponentImpl
import app.di.RemoteConfigProvider
import kotlin.jvm.functions.Function3
import app.popup2.BaseBindingDialogFragment
import article.media.Article

/**
 * A simple dialog fragment.
 */
class CommentsDialogFragment: BaseBindingDialogFragment<DialogFragmentCommentsThreadBinding>() {

    companion object

    /**
     * Inflates with `attachToParent` false and adds the root itself only when asked, so `bind`
     * always receives the inflated root.
     */
    object CommentsBindingInflater : Function3<LayoutInflater, ViewGroup, Boolean, DialogFragmentCommentsThreadBinding> {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): DialogFragmentCommentsThreadBinding {
            val root = inflater.inflate(R.layout.dialog_fragment_comments_thread, parent, false)
            if (attachToParent) {
                parent.addView(root)
            }
            return DialogFragmentCommentsThreadBinding.bind(root)
        }
    }

    interface CommentsHost {
    }

    /**
     * Null when there are no arguments or no "comment" key, and passed to `bind` as null.
     */
    private val comment: String? by lazy { arguments?.getString("comment") }
    private val newspaperMode: Boolean by lazy { arguments?.getBoolean("newspaper_mode") ?: false }

    /**
     * The factory is read only when `viewModel` is first accessed, so `viewModelProvider` must be
     * assigned by then.
     */
    private val viewModel: ProfileTracker by viewModels {
        viewModelProvider
    }
    /**
     * Reading this before `onAttach` assigns it throws `UninitializedPropertyAccessException`.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var article: Article

    /**
     * `CommentsListener` reads this on article clicks, and a null host makes those clicks do
     * nothing.
     */
    var commentsHost: CommentsHost? = null

    override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup, Boolean, DialogFragmentCommentsThreadBinding> {
        return CommentsBindingInflater
    }

    override fun DialogFragmentCommentsThreadBinding.onBindingCreated() {
        // Using `dismissAllowingStateLoss` lets the dialog close without throwing if its state has
        // already been saved.
        if (!::article.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        WindowInsetsHelper.applyInsets(requireBinding().root)
        requireBinding().commentsThreadView.bind(viewModel.getService(), article, comment)
        requireBinding().commentsThreadView.setListener(CommentsListener(this@CommentsDialogFragment))

        if (ScreenUtils.isLargeScreen()) {
            // Takes the shorter display side, e.g. 1200 for a 1920x1200 display.
            val width = ScreenUtils.getDisplaySize(requireContext()).let { if (it.x > it.y) it.y else it.x }
            // The width is capped at 700 dp, e.g. density 2.0 gives 1400 px, which is then coerced
            // down to 1200 on a 1920x1200 display.
            val commentsThreadWidth = (700 * ScreenUtils.density).toInt().coerceAtMost(width)
            requireBinding().commentsThreadView.layoutParams.width = commentsThreadWidth
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The intent's data is passed on as is, and is null when no intent came back.
        requireBinding().commentsThreadView.attachmentPicker.onResult(intent?.data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // If the component is null, `viewModelProvider` stays unassigned and `viewModel` access
        // later fails.
        val component = RemoteConfigProvider.component
        if (component != null) {
            viewModelProvider = (component as AppComponentImpl).viewModelProviderFactory.get()
        }
    }
}
