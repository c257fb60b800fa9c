/*
 * Reports one Play Billing purchase to a service. processPurchase puts the first product id, the
 * purchase token and the purchase time into a purchase XML fragment. sendRequest wraps that
 * fragment in a purchases element and sends it to the service's endpoint as
 * process-inapp-purchases.
 */
package app.billing

import api.ApiRequest
import api.ApiResponse
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.Service
import reactive.AsyncResult
import requests.RequestHelper

class PurchaseProcessor(val requestHelper: RequestHelper) {

    fun processPurchase(service: Service, googlePurchase: Purchase): AsyncResult<ApiResponse> {
        // When the purchase lists no products, the product-id element is sent empty; when it lists
        // several, only the first is reported.
        val productId = if (googlePurchase.products.isNotEmpty()) googlePurchase.products.first() else ""
        val token = googlePurchase.purchaseToken
        val purchaseTime = googlePurchase.purchaseTime
        val purchase = "<purchase>" +
                "<product-id>$productId</product-id>" +
                "<token>$token</token>" +
                "<purchase-time>$purchaseTime</purchase-time>" +
                "</purchase>"
        return sendRequest(service, purchase)
    }

    fun sendRequest(service: Service, purchases: String): AsyncResult<ApiResponse> {
        val request = ApiRequest(service.endpoint(), "process-inapp-purchases", " <purchases>$purchases</purchases>")
        return RequestHelper.send(requestHelper, request)
    }

}
