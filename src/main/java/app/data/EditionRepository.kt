/*
 * Writes one row into the newspaper_edition table from a service id, an edition cid, a parent cid
 * and an order number. Any exception thrown by the insert is logged through Timber and not
 * rethrown, and the insert's return value is not used.
 */
package app.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import timber.log.Timber

class EditionRepository {
    companion object EditionWriter {
        fun insertEdition(
            db: SQLiteDatabase,
            serviceId: Long,
            cid: String,
            parentCid: String,
            orderNum: Int
        ) {
            val edition = ContentValues()
            edition.put("cid", cid)
            edition.put("parent_cid", parentCid)
            edition.put("order_num", orderNum)
            edition.put("service_id", serviceId)
            try {
                db.insert("newspaper_edition", null, edition)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
