/*
 * Mapping step that trims an access status's product list to the SKUs in the given verified list,
 * changing and returning the same status object.
 */
package app.orders

import access.AccessStatus

class FilterVerifiedProductsLambda(private val status: AccessStatus): Function1<List<String>, AccessStatus> {
    override operator fun invoke(verifiedIapProduct: List<String>): AccessStatus {
        // Keep only the products whose SKU was verified
        return status.apply {
            with (status) {
                products
                        .filter {
                            verifiedIapProduct.contains(it.sku)
                        }
                        .let {
                            // The filtered copy is built before the clear, so clearing the list
                            // here does not lose the kept items.
                            products.clear()
                            products.addAll(it)
                        }
            }
        }
    }
}
