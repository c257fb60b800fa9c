/*
 * Handles clicks for three unrelated actions, chosen by the branch code given at construction. The
 * target and extra values are cast on each click to the types that branch needs, so a mismatched
 * pair throws only when the view is clicked. Branch 0 handles password recovery on the
 * authorization screen, and branch 1 returns home from the menu. Any other value opens the
 * newspaper behind a catalog search result.
 */
package app.factories

import android.view.View
import android.view.inputmethod.EditorInfo
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import databinding.ResetPasswordBinding
import menu.MenuController
import navigation.AppComponentProvider as NavigationController
import search.IssueOpenConsumer
import search.SourceItem
import utils.Urls

class DispatchClickListener(val target: Any?, val extra: Any?, val branch: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Branch 0 expects an AuthorizationFragment and a ResetPasswordBinding, branch 1 a
        // MenuController and a RouterFragment, and any other value a SourceItem and a
        // CatalogSection.
        when (branch) {
            0 -> {
                val fragment = target as AuthorizationFragment
                val binding = extra as ResetPasswordBinding
                val url = fragment.getSettings().accounts.passwordRecovery.url
                // A configured recovery page is opened externally; otherwise the in-app reset form is shown
                if (Urls.isValid(url)) {
                    val navigationController = AppContainer.getInstance().getNavigationController()
                    navigationController.openUrl(fragment.requireContext(), url)
                    // On tablets the authorization screen is closed after the recovery page is
                    // handed off; on phones it stays open behind it.
                    if (ScreenUtils.isTablet()) {
                        fragment.finish()
                    }
                } else {
                    val emailLayout = binding.resetForm.emailLayout
                    // Copies whatever was typed as the login into the reset email field; if either
                    // layout has no EditText, nothing is copied.
                    emailLayout.editText?.setText(fragment.authorizationForm.loginLayout.editText?.text)
                    emailLayout.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
                    // With IME_ACTION_DONE the keyboard shows a Done key, and
                    // ResetPasswordEditorActionListener gets that action along with this email
                    // layout and fragment.
                    emailLayout.editText?.setOnEditorActionListener(ResetPasswordEditorActionListener(emailLayout, fragment))
                    val viewAnimator = binding.viewAnimator
                    viewAnimator.setInAnimation(fragment.requireContext(), R.anim.slide_left_in)
                    viewAnimator.setOutAnimation(fragment.requireContext(), R.anim.slide_left_out)
                    // The reset form is shown by moving the animator to its next child, using the
                    // slide-left animations set just above.
                    viewAnimator.showNext()
                }
            }
            1 -> {
                val menuController = target as MenuController
                menuController.navigationController.navigateHome(extra as RouterFragment)
            }
            else -> {
                val item = target as SourceItem
                val section = extra as CatalogSection
                // The item's listener is told of the selection before analytics and the newspaper
                // fetch run.
                item.controller.listener.onItemSelected()
                val controller = item.controller
                AppContainer.getInstance().searchAnalytics.logResultOpened(NavigationController.getRouterFragment(controller.getHost()), "title", section.getTitle())
                // The newspaper is looked up by the section's cid, and the result is delivered on
                // the main thread so IssueOpenConsumer can work with the UI.
                val single = AppContainer.getInstance().getCatalogService().getNewspaper(section.cid).observeOn(AndroidSchedulers.mainThread())
                single.subscribe(IssueOpenConsumer(controller, section))
            }

        } }
}
