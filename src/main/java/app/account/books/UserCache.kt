/*
 * Holds one user-data subject per user id, created on first request with EmptyResource as its
 * starting value. Its context is used by ErrorForwarder to build error resources.
 */
package app.account.books

import android.content.Context
import app.ui2.Resource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import user.UserData
import java.util.HashMap

internal class UserCache internal constructor(val context: Context) {
    val disposables = CompositeDisposable()
    val cacheByUser = HashMap<String, BehaviorSubject<Resource<UserData>>>()
    fun getForUser(userId: String): BehaviorSubject<Resource<UserData>> {
        // getOrPut stores the subject on first call, so later calls with the same id return that
        // same subject.
        return cacheByUser.getOrPut(userId) {
            BehaviorSubject.createDefault<Resource<UserData>>(Resource.EmptyResource())
        }
    }
}
