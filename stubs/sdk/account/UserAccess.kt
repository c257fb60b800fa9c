// Stand-in for the user-analytics SDK's access levels, which cannot be had here: free, paid, or a
// bundle of the given size.
package account

sealed class UserAccess {
    object Free : UserAccess()
    object Paid : UserAccess()
    data class Bundle(val size: Int) : UserAccess()
}
