// Stand-in for the user-analytics SDK the app reports its reader to (user name, access level and the
// path being read), which cannot be had here: it keeps what it was told for a test to read back.
package tracking

import account.UserAccess

object UserAnalytics {
    @JvmField var userName: String? = null
    @JvmField var access: UserAccess? = null
    @JvmField var path: String? = null

    fun setUserName(userName: String) { this.userName = userName }
    fun setAccess(access: UserAccess) { this.access = access }
    fun setPath(path: String) { this.path = path }

    fun clear() {
        userName = null
        access = null
        path = null
    }
}
