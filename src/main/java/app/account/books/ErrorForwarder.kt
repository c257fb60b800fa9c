/*
 * Converts each throwable into an error resource, using the user cache's context, and emits it on
 * a user-data subject so observers get it as the latest value.
 */
package app.account.books

import app.ui2.Resource
import errors.ErrorResources
import io.reactivex.subjects.BehaviorSubject
import user.UserData

internal class ErrorForwarder(private val subject: BehaviorSubject<Resource<UserData>>, private val userCache: UserCache) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        subject.onNext(ErrorResources.fromThrowable(throwable, userCache.context))
    }

}
