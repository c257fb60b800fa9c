package mapping

import app.dispatch.AppSettings

/**
 * Deletes items from the library kept in the given store.
 */
class DeleteMyLibraryItemsUseCase(val library: AppSettings)
