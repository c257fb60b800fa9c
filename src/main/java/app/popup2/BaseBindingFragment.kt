package app.popup2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.listeners2.BaseReaderActivity

/**
 * A fragment whose view is a view binding of type [B]. It is a DialogFragment, so a subclass can be
 * opened as a page or shown as a dialog with show(fm, tag).
 */
abstract class BaseBindingFragment<B : ViewBinding> : DialogFragment() {

    private var binding: B? = null

    /** Inflates the binding: (inflater, parent, attachToParent). */
    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    /** Called once the binding exists, with the binding as receiver. */
    open fun B.onViewCreated() {}

    /** The activity when it is a BaseReaderActivity, otherwise null. */
    val activityAsBase: BaseReaderActivity?
        get() = activity as? BaseReaderActivity

    /** The binding between onCreateView and onDestroyView; throws outside that span. */
    fun requireBinding(): B =
        binding ?: throw IllegalStateException("The binding of $this is read outside its view's lifetime")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = getBindingInflater().invoke(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
