/*
 * Inflates the product-bundle layout and finds each view once, in the constructor, so every field
 * is ready when inflate returns. The issues list gets its layout manager at that point too.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.kwongwah.android.R

/** The views of layout payment_product_bundle: a store product that comes with several issues. */
class PaymentProductBundleBinding private constructor(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvDescription: TextView = root.findViewById(R.id.tv_description)
    val tvPaymentInfo: TextView = root.findViewById(R.id.tv_payment_info)
    val btnSubscribe: Button = root.findViewById(R.id.btn_subscribe)
    val rvIssues: RecyclerView = root.findViewById<RecyclerView>(R.id.rv_issues).apply {
        // A horizontal manager lays the bundle's issues out in one row that scrolls sideways;
        // false keeps them in first-to-last order from the start edge.
        layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
    }

    companion object {
        /**
         * The null parent means the root's layout_ attributes from the XML give it no layout
         * params until a caller adds it to a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaymentProductBundleBinding =
            PaymentProductBundleBinding(inflater.inflate(R.layout.payment_product_bundle, null, false))
    }
}
