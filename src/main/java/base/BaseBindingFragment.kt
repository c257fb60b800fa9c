package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import fragments.BaseFragment

/**
 * A screen of the app's routers whose view is a view binding: [bindingInflater] makes it and
 * [initViews] sets its views up once made; [getTitle] is the screen's title.
 */
abstract class BaseBindingFragment<B : ViewBinding> : BaseFragment() {
    private var _binding: B? = null

    /** The binding between onCreateView and onDestroyView. */
    val binding: B get() = _binding!!

    /** Inflates the binding: (inflater, parent, attachToParent). */
    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun B.initViews()

    abstract fun getTitle(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val made = bindingInflater.invoke(inflater, container, false)
        _binding = made
        return made.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
