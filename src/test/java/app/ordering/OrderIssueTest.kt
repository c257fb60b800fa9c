package app.ordering

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.articledetails.ReaderHost
import app.di.AppContainer
import app.factories.AuthorizationFragment
import app.home.HomeFragment
import app.popup2.PopupFragment
import articledetails.ArticleDetailsFragment
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.evsanor.kwongwah.android.R
import injection.PaymentComponent
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import purchase.PaymentOptionsFragment

/**
 * Ordering an issue as the app does from the edition row of an article's details: OrderHelper's
 * subscription check, the get-issues request to the stand-in and what its result code leads to.
 */
@RunWith(RobolectricTestRunner::class)
class OrderIssueTest {
    private val host = ReaderHost()
    private val router get() = AppComponentProvider.getMainRouter(host.activity)!!

    @After
    fun stop() = host.stop()

    /** Opens the article's details from the home screen and taps its edition (the issue it is in). */
    private fun order(articleId: String) {
        (router.topFragment as HomeFragment).onArticleAction(host.article(articleId))
        host.idle()
        (router.topFragment as ArticleDetailsFragment).detailsView!!.findViewById<Button>(R.id.edition_button)!!.performClick()
        host.idle()
    }

    private fun dialog(): AlertDialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } as? AlertDialog

    private fun message(dialog: AlertDialog?) = dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aFreeIssueIsOrderedAndAPaidOneLeadsToThePaymentOptions() {
        // Weekly Finance is free: the order goes through at once, with no dialog.
        order("2001")
        assertEquals(null, dialog())
        assertEquals(host.currentService(), AppContainer.getInstance().getAccountManager().service)

        // Northern Daily is not: a device offers the store products of its bundles, one of them without its period.
        host.server.data().list("bundles")[1].asJsonObject.addProperty("issueDateTo", "")
        host.activity.onBackPressed()
        host.idle()
        order("1001")
        assertEquals(null, dialog())
        val payment = router.topFragment as PaymentOptionsFragment
        val products = payment.requireView().findViewById<ViewGroup>(R.id.products_view)
        val titles = (0 until products.childCount).map { products.getChildAt(it).findViewById<TextView>(R.id.product_description).text.toString() }
        assertEquals(listOf("Northern Daily monthly", "All titles yearly"), titles)
    }

    @Test
    fun theResultCodesShowTheirDialogsAndSignInLeadsToTheSignInScreen() {
        // A device without products to buy is asked to sign in; Sign in opens the sign-in screen.
        for (bundle in host.server.data().list("bundles")) bundle.asJsonObject.addProperty("status", 0)
        order("3001")
        val prompt = dialog()!!
        assertEquals("To read standin, please sign in to your account.", message(prompt))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        assertTrue((router.topFragment as PopupFragment).topBaseFragment is AuthorizationFragment)

        // A signed-in user whose bundles do not cover the title.
        host.activity.onBackPressed()
        host.activity.onBackPressed()
        host.idle()
        host.signIn()
        host.idle()
        order("3001")
        assertEquals("This issue is not available for your account.", message(dialog()))
    }

    @Test
    fun aPurchaseTheStoreMakesReachesTheServerAndOpensTheTitle() {
        order("1001")
        val products = (router.topFragment as PaymentOptionsFragment).requireView().findViewById<ViewGroup>(R.id.products_view)
        val purchases = host.server.data().list("purchases")

        // The store answers unpaid: its sheet ends as cancelled and nothing reaches the server.
        products.getChildAt(0).performClick()
        host.idle()
        assertEquals(0, purchases.size())

        // A purchase this test sets: the server records it for the device, whose order then opens.
        PaymentComponent.billingClient.setNextPurchase(Purchase(listOf("11"), "token-11", 0))
        products.getChildAt(0).performClick()
        host.idle()
        assertEquals(listOf("11"), purchases.map { it.asJsonObject["productId"].asString })
        // The payment screen closed; the order of the issue now goes through.
        val details = router.topFragment as ArticleDetailsFragment
        details.detailsView!!.findViewById<Button>(R.id.edition_button)!!.performClick()
        host.idle()
        // The granted issue's download over mobile data asks first (the reader's large-file prompt).
        assertEquals("Downloading a large file", dialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString())
        dialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        assertEquals(null, dialog())
        assertFalse(router.topFragment is PaymentOptionsFragment)
    }

    @Test
    fun signingInFromThePaymentOptionsRestoresTheStoreAccountsPurchases() {
        order("1001")
        val payment = router.topFragment as PaymentOptionsFragment
        PaymentComponent.billingClient.addHistory(PurchaseHistoryRecord(listOf("12"), "token-12", 0))

        // "Sign in now", the link of the screen's sign-in prompt, opens the sign-in screen.
        val link = payment.requireView().findViewById<TextView>(R.id.product_sign_in)
        val at = link.text.indexOf("Sign in now") + 2
        val layout = link.layout!!
        val x = layout.getPrimaryHorizontal(at) + link.totalPaddingLeft
        val y = (layout.getLineTop(layout.getLineForOffset(at)) + 1f) + link.totalPaddingTop
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        link.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        host.idle()
        host.activity.findViewById<TextView>(R.id.login).text = "reader@example.com"
        host.activity.findViewById<TextView>(R.id.password).text = "secret1"
        host.activity.findViewById<View>(R.id.authorization_sign_in).performClick()
        host.idle()
        dialog()!!.listView.performItemClick(null, 0, 0)
        host.idle()

        // The sign-in's result sends the store account's purchases to the server.
        assertEquals(listOf("12"), host.server.data().list("purchases").map { it.asJsonObject["productId"].asString })
    }
}
