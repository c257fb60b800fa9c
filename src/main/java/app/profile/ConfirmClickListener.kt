/*
 * Handles clicks by kind. Kind 0 asks for confirmation before cancelling a bundle product, and any
 * other kind passes the data of an article block to the holder's listener.
 */
package app.profile

import android.view.View
import androidx.appcompat.app.AlertDialog
import blockitems.ArticleBlockItem
import blocks.ArticleBlockHolder
import com.evsanor.kwongwah.android.R
import products.ProductInfo

class ConfirmClickListener(val target: Any, val extra: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // When the fragment has no activity, no dialog is shown and the click does nothing.
            0 -> (target as ProfileFragment).let { dl ->
                (extra as ProductInfo).let { pi ->
                    dl.activity?.let {
                        AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                            setTitle(R.string.confirmation)
                            setMessage(R.string.bundle_product_cancel)
                            // Yes passes the product id on to ConfirmDialogListener. No uses one
                            // shared listener instance.
                            setPositiveButton(R.string.btn_yes, ConfirmDialogListener(dl, pi.id))
                            setNegativeButton(R.string.btn_no, ConfirmNoListener.instance)
                        }.show()
                    }
                }
            }
            else -> (target as ArticleBlockHolder).let { bh ->
                (extra as ArticleBlockItem).let { item ->
                    bh.listener?.onBlockClick((item as ArticleBlockItem.Block).data)
                }
            }
        }
    }
}
