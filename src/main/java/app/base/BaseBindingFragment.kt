package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.evsanor.pressreader.android.core.RouterFragment
import navigation.AppComponentProvider

/** A fragment whose view is a view binding: [bindView] sets the binding's views up once made. */
abstract class BaseBindingFragment<B : ViewBinding> : Fragment() {
    private var _binding: B? = null
    val binding: B get() = _binding!!

    /** The fragment's arguments, empty when none were given. */
    val args: Bundle get() = arguments ?: Bundle()

    val isFinishing: Boolean get() = activity?.isFinishing != false || isRemoving

    /** The router that the dialogs this fragment opens are shown in (as [fragments.BaseFragment]'s). */
    val dialogRouter: RouterFragment?
        get() = AppComponentProvider.getMainRouter(activity) ?: parentFragment as? RouterFragment

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    abstract fun B.bindView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val made = getBindingInflater().invoke(inflater, container, false)
        _binding = made
        return made.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bindView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Closes the fragment. */
    fun finish() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
