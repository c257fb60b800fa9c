package app.bundles

/** The `status-name` of a user's bundle; names the server sends map one to one. */
enum class BundleStatus {
    Active,
    Cancelled,
    Expired,
    Suspended,
    Pending
}
