/*
 * Adapts one target object to three callback interfaces, casting it to the type each callback
 * needs. A string result opens an authorization dialog whose result goes back to the target. A
 * completed Task has its result or exception copied into a ResultSource. An OnCompleteListener
 * completion is handed to t1_2.b. Each callback casts target separately, so a target of the wrong
 * type fails only when that callback fires.
 */
package app.payment

import android.os.Bundle
import app.popup2.AuthorizationDialog
import bo.app.t1_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import components.AppComponentProvider
import app.di.AppContainer
import executors.BackgroundExecutors
import java.util.Objects
import java.util.concurrent.ExecutorService
import prompt.TextPrompt.StringListener
import purchase.PaymentOptionsFragment
import tasks.ResultSource
import tasks.StringCallback

class PaymentAuthCallback(val target: Any) : OnCompleteListener<Any?>,
    StringCallback, StringListener {
    override fun onStringResult(returnValue: String) {
        val fragment: AuthorizationDialog = target as PaymentOptionsFragment
        val flags = PaymentOptionsFragment.flags
        Objects.requireNonNull(fragment)
        // This bundle becomes the arguments of the authorization created below.
        val bundle = Bundle()
        bundle.putBoolean("return_to_payment", true)
        val dialogRouter: RouterFragment? = fragment.dialogRouter
        // Without a dialog router, nothing is shown.
        if (dialogRouter != null) {
            val componentProvider: AppComponentProvider = AppContainer.getInstance().getComponentProvider()
            Objects.requireNonNull(componentProvider)
            bundle.putInt("requestForResult", 2002)
            val authorization: AuthorizationDialog =
                componentProvider.authorizationFactory.createAuthorization(bundle)
            authorization.setResultTarget(fragment)
            // Tablets show the authorization as a dialog in the router's child fragment manager,
            // while other screens push it through openFragment.
            if (ScreenUtils.isTablet()) {
                val childFragmentManager = dialogRouter.childFragmentManager
                if (childFragmentManager != null) {
                    authorization.show(childFragmentManager, "AuthorizationFragment")
                }
            } else {
                dialogRouter.openFragment(authorization)
            }
        }
    }

    override fun onTaskCompleted(task: Task<*>): Any? {
        val source = target as ResultSource
        val executor: ExecutorService = BackgroundExecutors.executorService
        if (task.isSuccessful) {
            source.setResult(task.result)
        } else {
            // A failed task must carry an exception, or requireNonNull throws.
            val exception = task.exception
            Objects.requireNonNull(exception)
            source.setException(exception)
        }
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        t1_2.b(target as t1_2, task)
    }
}
