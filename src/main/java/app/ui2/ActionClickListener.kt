/*
 * Handles a dialog click in one of two modes chosen by kind. With kind 0 it acts once per
 * ClickedFlag, clearing the OrderHelper's progress and calling notifyAndClear(false). Otherwise it
 * shows a toast, then builds a Single that gathers logs, maps the resulting File to a String
 * through LogFileMapper, and hands the outcome to the upload success or error consumer on the main
 * thread. The subscription is added to the caller's CompositeDisposable when one is given.
 */
package app.ui2

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.bundles.LambdaConsumer
import app.factories.ResultConsumer
import app.logs.LogGatherer
import app.logupload.LogFileMapper
import app.logupload.LogUploadErrorConsumer
import app.logupload.LogUploadSuccessConsumer
import app.catalog.FunctionMapper
import utils.ParseUtils
import com.evsanor.kwongwah.android.R
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * kind 0 expects primary as OrderHelper and secondary as ClickedFlag. Any other kind expects
 * primary as a Context and secondary as an optional CompositeDisposable.
 */
class ActionClickListener(val primary: Any, val secondary: Any?, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val orderHelper: OrderHelper = primary as OrderHelper
                val mClickedFlag = secondary as ClickedFlag<Boolean>
                // only the first click is handled
                if (!(mClickedFlag.value as Boolean)) {
                    // The flag is set before any other step, so a later click on the same flag
                    // does nothing even if the dialog is still showing.
                    mClickedFlag.value = true
                    dialog!!.dismiss()
                    orderHelper.mInProgress = false
                    orderHelper.notifyAndClear(false)
                }
            }
            else -> {
                val mContext: Context = primary as Context
                val mDisposables: CompositeDisposable? = secondary as CompositeDisposable?
                Toast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.gathering_logs),
                    Toast.LENGTH_LONG
                ).show()
                // The gathered File feeds the mapper through flatMap. subscribeOn puts the work on
                // the io scheduler, and observeOn makes both consumers run on the main thread.
                val single = ParseUtils.asyncIo(Single.fromCallable(LogGatherer.instance)).flatMap(
                    FunctionMapper(LogFileMapper.instance, 1) as Function<File, SingleSource<String>>
                ).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
                )
                val observer = single.subscribe(
                    ResultConsumer(LogUploadSuccessConsumer(mContext), 3),
                    LambdaConsumer(LogUploadErrorConsumer(mContext), 2)
                )
                // With a null CompositeDisposable nothing here keeps the subscription, so this
                // listener cannot cancel it.
                mDisposables?.add(observer)
                // The dialog closes right after subscribing, and the log work carries on without
                // it.
                dialog!!.dismiss()
            }
        }
    }
}
