/*
 * Builds a new ProductRepository on each get call from a BillingService builder for the provided
 * context. The builder gets a fresh PendingPurchasesConfig before the repository receives it.
 */
package app.di

import android.content.Context
import injection.InstanceFactory
import pending.PendingPurchasesConfig
import playbilling.BillingService
import products.ProductRepository
import providers.InstanceProvider

class BillingClientFactory(
  val module: BillingModule,
  val contextProvider: InstanceProvider<Context>
) : InstanceFactory {
  override fun `get`(): ProductRepository {
    val context = contextProvider.get()
    val builder = BillingService.Builder(context)
    builder.pendingPurchases = PendingPurchasesConfig()
    return ProductRepository(builder)
  }
}
