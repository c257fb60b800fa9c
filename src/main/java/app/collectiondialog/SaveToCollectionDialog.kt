/*
 * Shows one check box per collection of the user and saves the checked set for an article or,
 * through saveHandler, for pages. onCreate builds the layout, then shows the collections it
 * already has or fetches them; showCollections rebuilds the boxes each time. save reads the boxes
 * through checkedIds, sends the pick, and dismisses only on success. saveHandler is read in
 * onCreate, so it has to be set before the dialog is first shown.
 */
package app.collectiondialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.catalog.CollectionsApi
import app.pagesetsave.PageSetSaveHandler
import article.media.Article
import bus.EventBus
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import events.ArticleUpdatedEvent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Lets the user pick the collections an article, or pages of an issue ([saveHandler]), are saved
 * in: a check box for each of the user's collections, checked where it is saved now. Save stores
 * the pick on the service and closes the dialog.
 */
class SaveToCollectionDialog(
    context: Context,
    private val service: Service,
    private var collections: JsonElement?,
    private val savedIds: Set<String>?,
    private val article: Article?
) : Dialog(context) {

    /** Saves pages instead of the article; its collections list is used when set. */
    var saveHandler: PageSetSaveHandler? = null

    /** The check boxes, one per collection, tagged with the collection's id. */
    val boxes = ArrayList<CheckBox>()

    /**
     * Holds the fetch and save subscriptions; clearing it on dismiss disposes them, so a reply
     * that comes late is dropped.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set in onCreate before either call to showCollections can run.
     */
    private lateinit var list: LinearLayout

    /**
     * With no collections and no article, onCreate always fetches, and save relies on saveHandler
     * being set.
     */
    constructor(context: Context, service: Service, saveIdSet: Set<String>?) :
        this(context, service, null, saveIdSet, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.save_to_collection)
        // Converts 16 dp to pixels: a density of 2.0 gives 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(context)
        scroll.addView(list)
        // A height of 0 with weight 1 gives the scroll view the space the button leaves, so Save
        // stays on screen under a long list.
        root.addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val save = Button(context)
        save.setText(R.string.btn_save)
        save.setOnClickListener { save() }
        root.addView(save)
        setContentView(root)
        setOnDismissListener { disposables.clear() }
        // The collections passed in win over the handler's settingsJson.
        val known = collections ?: saveHandler?.settingsJson
        // Only a non-empty array is shown at once; null, a non-array or an empty array starts a
        // fetch.
        if (known != null && known.isJsonArray && known.asJsonArray.size() > 0) {
            showCollections(known)
        } else {
            // The reply is handled on the main thread; a failure shows the empty message through
            // showCollections(null).
            disposables.add(CollectionsApi.fetchCollections(service).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showCollections(it) }, { showCollections(null) }))
        }
    }

    private fun showCollections(json: JsonElement?) {
        collections = json
        // Old rows and boxes go first, so showing a second list does not add to the first.
        list.removeAllViews()
        boxes.clear()
        val items = if (json != null && json.isJsonArray) json.asJsonArray else null
        if (items == null || items.size() == 0) {
            val empty = TextView(context)
            empty.setText(R.string.collections_empty)
            list.addView(empty)
            return
        }
        // The constructor's ids win, then the handler's; with neither, every box starts unchecked.
        val saved = savedIds ?: saveHandler?.savedIds ?: emptySet()
        for (item in items) {
            val o = item.asJsonObject
            // The id becomes the box's tag, which checkedIds casts back to String.
            val id = o.get("id").asString
            val box = CheckBox(context)
            // A collection without a name is labelled with its id.
            box.text = o.get("name")?.asString ?: id
            box.tag = id
            box.isChecked = saved.contains(id)
            boxes.add(box)
            list.addView(box)
        }
    }

    /** The ids of the checked collections. */
    fun checkedIds(): Set<String> = boxes.filter { it.isChecked }.map { it.tag as String }.toSet()

    /** Stores the pick: the article's collections, or the pages' through the save handler. */
    fun save() {
        // An empty pick is still sent.
        val ids = checkedIds()
        val handler = saveHandler
        val request: Single<JsonElement> = if (handler != null) {
            handler.save(ids)
        } else {
            // An article id of "a1" gives the path "v1/articles/a1/collections/".
            val put = ApiRequest(service, String.format("v1/articles/%s/collections/", article!!.getId()))
            put.body = CollectionsApi.buildCollectionsPayload(ids).toString()
            put.executePut()
        }
        disposables.add(request.observeOn(AndroidSchedulers.mainThread()).subscribe({ reply ->
            val saved = article
            // Only the article path updates an article, from the reply's "collections" array, and
            // tells listeners it changed.
            if (saved != null) {
                saved.setIdsFromJson(reply.asJsonObject.getAsJsonArray("collections"))
                EventBus.INSTANCE.post(ArticleUpdatedEvent(saved))
            }
            // On failure a toast shows the error's message and the dialog stays open, so the user
            // can try again.
            dismiss()
        }, { error ->
            Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
        }))
    }
}
