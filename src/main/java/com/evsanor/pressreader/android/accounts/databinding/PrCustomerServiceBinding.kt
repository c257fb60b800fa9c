package com.evsanor.pressreader.android.accounts.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.evsanor.kwongwah.android.R

/**
 * The view binding of layout pr_customer_service, written by hand as the build has no binding
 * generator: one field per view of the layout that the customer service screen uses.
 */
class PrCustomerServiceBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    val customerServicePhone: TextView = rootView.findViewById(R.id.customer_service_phone)
    val customerServiceEmail: TextView = rootView.findViewById(R.id.customer_service_email)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PrCustomerServiceBinding {
            val root = inflater.inflate(R.layout.pr_customer_service, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return PrCustomerServiceBinding(root)
        }
    }
}
