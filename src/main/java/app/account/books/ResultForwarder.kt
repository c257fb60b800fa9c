/*
 * Wraps each user-data value in a success resource and emits it on the given subject. It is the
 * success-side counterpart to ErrorForwarder.
 */
package app.account.books

import app.ui2.Resource
import io.reactivex.subjects.BehaviorSubject
import user.UserData

class ResultForwarder(private val subject: BehaviorSubject<Resource<UserData>>) : (UserData) -> Unit {
    override fun invoke(cachedResult: UserData) {
        subject.onNext(Resource.SuccessResource(cachedResult, false))
    }
}
