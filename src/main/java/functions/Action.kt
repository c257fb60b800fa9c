package functions

/** RxJava's Action under the name the profile's tasks import. */
typealias Action = io.reactivex.functions.Action
