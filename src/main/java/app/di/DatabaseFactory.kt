/*
 * Wraps the provided DatabaseHelper in a new PageDao each time get is called, so each caller gets
 * its own dao over that helper.
 */
package app.di

import app.ui2.DatabaseHelper
import app.data.PageDao
import storage.DataModule
import injection.InstanceFactory
import providers.InstanceProvider

class DatabaseFactory(
  val module: DataModule,
  val databaseHelperProvider: InstanceProvider<DatabaseHelper>
) : InstanceFactory {
  override fun `get`(): PageDao {
    val databaseHelper = databaseHelperProvider.get()
    return PageDao(databaseHelper)
  }
}
