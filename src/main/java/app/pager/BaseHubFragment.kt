package app.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.evsanor.pressreader.android.core.RouterFragment
import fragments.BaseFragment

/**
 * A publications screen whose view is a view binding of type [B]: the subclass gives the
 * inflater and wires its view model to the binding in [observeViewModel].
 */
abstract class BaseHubFragment<B : ViewBinding> : BaseFragment() {

    private var viewBinding: B? = null

    /** The binding between onCreateView and onDestroyView; throws outside that span. */
    val binding: B
        get() = viewBinding ?: throw IllegalStateException("The binding of $this is read outside its view's lifetime")

    val mainRouter: RouterFragment?
        @JvmName("mainRouterValue") get() = getMainRouter()

    abstract fun createBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> B

    /** Called once the binding exists, with the binding as receiver. */
    open fun B.observeViewModel() {}

    @Suppress("UNCHECKED_CAST")
    fun <T> bindingAs(): T = binding as T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = createBindingInflater().invoke(inflater, container ?: FrameLayout(inflater.context), false)
        viewBinding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
