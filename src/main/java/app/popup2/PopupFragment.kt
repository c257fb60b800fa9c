/*
 * Hosts a nested router of fragments inside a PopupWindow. onCreateView inflates the popup wrapper
 * and finds its router container. onViewCreated picks the top fragment, attaches its router and
 * builds the popup window once. On tablets the window uses the saved width and height; on other
 * screens it fills the screen. Activity and permission results are forwarded to topBaseFragment,
 * the popup size is kept across state saving, and onDestroyView dismisses the window and detaches
 * the router.
 */
package app.popup2

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.fragment.app.FragmentContainerView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class PopupFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    private lateinit var routerContainer: FragmentContainerView
    private lateinit var popupContent: View
    override var topBaseFragment: BaseFragment? = null
    private lateinit var childRouterFragment: RouterFragment

    private var popupWindow: PopupWindow? = null
    private var popupWidth = 0
    private var popupHeight = 0

    fun isTablet(): Boolean {
        return ScreenUtils.isLargeScreen()
    }

    override fun onDestroyView() {
        // The dismiss listener is removed first, so MoreClickListener does not run during
        // teardown.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null
        // Matches the attach made in onViewCreated.
        topBaseFragment?.routerFragment?.let {
            it.detach(null)
        }
        hideKeyboard(view?.windowToken)
        super.onDestroyView()
    }


    /**
     * Returns Unit either way; with no topBaseFragment the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        topBaseFragment?.onActivityResult(requestCode, resultCode, data) ?: run {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = topBaseFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults) ?: run {}

    /**
     * Saved here so that onCreateView can restore the popup size after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BUNDLE_PARAM_POPUP_WIDTH, popupWidth)
        outState.putInt(BUNDLE_PARAM_POPUP_HEIGHT, popupHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        popupWindow?.showAsDropDown(view)
        routerContainer.setOnClickListener(TranslateClickListener.INSTANCE)
        childRouterFragment = routerContainer.getFragment<RouterFragment>()
        // A router that already holds fragments supplies the one at index 0 of its stack.
        // Otherwise, a preset topBaseFragment becomes the router's root.
        if (childRouterFragment.fragmentCount() > ZERO) {
            topBaseFragment = childRouterFragment.fragmentStack().get(ZERO) as BaseFragment
        } else {
            topBaseFragment?.let { childRouterFragment.setRootFragment(it) }
        }
        topBaseFragment?.routerFragment?.let {
            it.attach(null)
        }
        if (popupWindow == null) {
            val contentView = popupContent
            popupWindow = PopupWindow(contentView.context)
            // FragmentPopupWindow receives this fragment, and its content is the inflated wrapper
            // that holds the router.
            popupWindow = FragmentPopupWindow(this, contentView.context) .apply {
                this.contentView = contentView
                width = if (isTablet()) popupWidth else ViewGroup.LayoutParams.MATCH_PARENT
                // On a tablet, a saved height of 0 becomes WRAP_CONTENT and a saved height of 600
                // stays 600. On other screens both sizes are MATCH_PARENT.
                height = if (isTablet()) popupHeight.takeIf { it != 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                // Focusable, so views inside the popup can take focus and keyboard input.
                isFocusable = true
                // The window background is transparent, so only the content layout is visible.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // The listener is set on every view creation, including when the window already existed.
        popupWindow?.setOnDismissListener(MoreClickListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restores the size saved in onSaveInstanceState; with no saved state the fields keep
        // their current values.
        if (savedInstanceState != null) popupWidth = savedInstanceState.getInt(BUNDLE_PARAM_POPUP_WIDTH)
        if (savedInstanceState != null) popupHeight = savedInstanceState.getInt(BUNDLE_PARAM_POPUP_HEIGHT)
        val view = FrameLayout(requireContext())
        view.run {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.TRANSPARENT)
        }

        // attachToRoot is false, so the view is returned unattached and the fragment manager adds
        // it to the container.
        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, container, false)
        routerContainer = popupContent.findViewById(R.id.popup_fragment_container)
        return popupContent
    }

    companion object {
        const val ZERO = 0
        private const val BUNDLE_PARAM_POPUP_WIDTH = "popupWidth"
        private const val BUNDLE_PARAM_POPUP_HEIGHT = "popupHeight"
    }
}
