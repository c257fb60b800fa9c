package offline.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.di.AppContainer
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import offline.actions.AbuseReportAction
import offline.actions.ArticleVoteAction
import offline.actions.CommentVoteAction
import offline.actions.DeleteCommentAction
import offline.actions.OfflineAction
import offline.actions.PostCommentAction

/**
 * The offline_actions table of the app's database: the actions taken while they could not be sent,
 * a row each (service, type, item acted on, data), in the order they were taken.
 */
object OfflineActionStore {

    private fun database(): SQLiteDatabase = AppContainer.getInstance().databaseHelper.getDatabase()

    /** The action of [type] in the cursor's current row. */
    fun fromCursor(type: Int, cursor: Cursor): OfflineAction {
        val data = JsonParser.parseString(cursor.getString(cursor.getColumnIndexOrThrow("data"))).asJsonObject
        val action = create(type, data)
        action.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        return action
    }

    private fun create(type: Int, data: JsonObject): OfflineAction = when (type) {
        OfflineAction.ARTICLE_VOTE -> ArticleVoteAction(data)
        OfflineAction.COMMENT_VOTE -> CommentVoteAction(data)
        OfflineAction.DELETE_COMMENT -> DeleteCommentAction(data)
        OfflineAction.POST_COMMENT -> PostCommentAction(data)
        else -> AbuseReportAction(data)
    }

    /** Stores [action] for [service] after those already stored; its row id. */
    fun insert(service: Service, action: OfflineAction): Long {
        val values = ContentValues()
        values.put("service_id", service.id)
        values.put("action_type", action.type)
        values.put("action_on_item", action.item)
        values.put("data", action.data.toString())
        action.id = database().insert("offline_actions", null, values)
        return action.id
    }

    /** Rewrites the stored row [id] with [action] (it keeps its place); the row id. */
    fun replace(action: OfflineAction, id: Long?): Long {
        val values = ContentValues()
        values.put("action_on_item", action.item)
        values.put("data", action.data.toString())
        database().update("offline_actions", values, "_id=?", arrayOf(id.toString()))
        action.id = id ?: 0
        return action.id
    }

    /** Rewrites the stored row [id] of [service] with [action]. */
    fun update(service: Service, action: OfflineAction, id: Long) {
        val values = ContentValues()
        values.put("data", action.data.toString())
        database().update("offline_actions", values, "_id=? and service_id=?", arrayOf(id.toString(), service.id.toString()))
        action.id = id
    }

    /** The stored action of [service] of the same type on the same item as [action], or null. */
    fun find(action: OfflineAction, service: Service): OfflineAction? {
        database().rawQuery("select * from offline_actions where service_id=? and action_type=? and action_on_item=?",
            arrayOf(service.id.toString(), action.type.toString(), action.item)).use { cursor ->
            return if (cursor.moveToFirst()) fromCursor(action.type, cursor) else null
        }
    }

    /** The stored actions of [service], in the order they were taken. */
    fun all(service: Service): List<OfflineAction> {
        val actions = ArrayList<OfflineAction>()
        database().rawQuery("select * from offline_actions where service_id=? order by _id",
            arrayOf(service.id.toString())).use { cursor ->
            while (cursor.moveToNext()) {
                actions.add(fromCursor(cursor.getInt(cursor.getColumnIndexOrThrow("action_type")), cursor))
            }
        }
        return actions
    }

    fun delete(service: Service, id: Long) {
        database().delete("offline_actions", "_id=? and service_id=?", arrayOf(id.toString(), service.id.toString()))
    }
}
