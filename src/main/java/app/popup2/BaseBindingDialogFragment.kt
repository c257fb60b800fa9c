package app.popup2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog whose content is a view binding of type [B]: the subclass gives its inflater, and
 * works on the binding once it exists ([onBindingCreated]).
 */
abstract class BaseBindingDialogFragment<B : ViewBinding> : DialogFragment() {

    private var binding: B? = null

    /** Inflates the binding: (inflater, parent, attachToParent). */
    abstract fun getBindingInflater(): kotlin.jvm.functions.Function3<LayoutInflater, ViewGroup, Boolean, B>

    /** Called once the binding exists, with the binding as receiver. */
    abstract fun B.onBindingCreated()

    /** The binding between onCreateView and onDestroyView; throws outside that span. */
    fun requireBinding(): B =
        binding ?: throw IllegalStateException("The binding of $this is read outside its view's lifetime")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A dialog's content has no container; the layout's parameters are read against a frame.
        val b = getBindingInflater().invoke(inflater, container ?: FrameLayout(inflater.context), false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().onBindingCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
