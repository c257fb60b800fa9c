package app.library

import io.reactivex.functions.Consumer

/** Keeps the loaded user id on the library view model. */
class UserIdHandler(val viewModel: MyLibraryViewModel) : Consumer<String> {
    override fun accept(userId: String) {
        viewModel.userId = userId
    }
}
