package schedulers

/** The library views' name for RxAndroid's AndroidSchedulers. */
typealias AndroidSchedulers = io.reactivex.android.schedulers.AndroidSchedulers
