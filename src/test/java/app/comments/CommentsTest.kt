/*
 * Opens an article's comments the way a reader does, using ReaderHost for the running activity and
 * its server. The home screen opens the article's details, the first tool in its ArticleToolsBlock
 * shows CommentsDialogFragment, and the tests then work its CommentsThreadView. That covers
 * paging, reply indentation, posting, replying, votes, reports, sharing, deleting and queued
 * offline actions. Rows are found by their comment_text, and a row is looked up again after each
 * idle, so asserts see it as updated. What the server holds is read back from host.server.data().
 * connection() sets the network state and hands the connectivity broadcast to
 * ConnectivityReceiver, which is how queued actions get held and then sent.
 */
package app.comments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.articledetails.ReaderHost
import app.comments2.CommentsDialogFragment
import app.home.HomeFragment
import articledetails.ArticleDetailsFragment
import com.evsanor.kwongwah.android.R
import common.ConnectivityReceiver
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.google.gson.JsonObject
import comments.model.Comment
import navigation.AppComponentProvider
import offline.actions.AbuseReportAction
import offline.actions.CommentVoteAction
import offline.actions.DeleteCommentAction
import offline.actions.PostCommentAction
import offline.queue.OfflineQueue
import offline.store.OfflineActionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import server.Data

/** An article's comments, opened from its details' tools in the comments dialog, on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    private val host = ReaderHost()

    @After
    fun stop() = host.stop()

    /** The home screen opens [id]'s details; their Comments tool opens the dialog's thread. */
    private fun openComments(id: String): CommentsThreadView {
        // The main router's top fragment is expected to be the home screen when this is called.
        val router = AppComponentProvider.getMainRouter(host.activity)!!
        (router.topFragment as HomeFragment).onArticleAction(host.article(id))
        // Idling lets the details screen open before it is read from the router.
        host.idle()
        val details = router.topFragment as ArticleDetailsFragment
        (find(details.detailsView!!) { it is ArticleToolsBlock } as ViewGroup).getChildAt(0).performClick()
        host.idle()
        // The dialog is found by its class name, used as its fragment tag.
        val dialog = details.childFragmentManager.findFragmentByTag(CommentsDialogFragment::class.java.name) as CommentsDialogFragment
        assertTrue(dialog.showsDialog && dialog.dialog!!.isShowing)
        // The thread view lives in the dialog's binding.
        return dialog.requireBinding().commentsThreadView
    }

    /**
     * A depth-first search that returns the first view, the root included, that passes the test.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * The comment rows in the order they are shown, replies included.
     */
    private fun rows(thread: CommentsThreadView) = (0 until thread.commentsContainer.childCount).map { thread.commentsContainer.getChildAt(it) }

    private fun texts(thread: CommentsThreadView) = rows(thread).map { it.findViewById<TextView>(R.id.comment_text).text.toString() }

    /**
     * Throws NoSuchElementException when no row shows that text.
     */
    private fun row(thread: CommentsThreadView, text: String) = rows(thread).first { it.findViewById<TextView>(R.id.comment_text).text.toString() == text }

    private fun tap(thread: CommentsThreadView, text: String, button: Int): View {
        row(thread, text).findViewById<View>(button).performClick()
        host.idle()
        // The row is fetched again after the idle, so the caller reads it as the click left it.
        return row(thread, text)
    }

    /** The menu of [text]'s comment: its entries, then [choice] picked. */
    private fun menu(thread: CommentsThreadView, text: String, choice: String): List<String> {
        // The more button opens the menu as an AlertDialog.
        tap(thread, text, R.id.comment_more)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The menu entries as strings, in their shown order.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        shadowOf(dialog).clickOnItem(items.indexOf(choice))
        host.idle()
        return items
    }

    private fun write(thread: CommentsThreadView, text: String) {
        // The text goes into the editor and send is pressed, like a reader's typing.
        thread.commentEditor.editText.setText(text)
        thread.commentEditor.sendButton.performClick()
        host.idle()
    }

    /**
     * The server's stored comments, as JSON objects.
     */
    private fun comments(): List<JsonObject> = Data.objects(host.server.data().list("comments"))

    /**
     * Null when the server no longer holds that id.
     */
    private fun comment(id: String) = comments().firstOrNull { it["id"].asString == id }

    private fun connection(on: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        // Both the state and the detailed state follow the on flag, giving a Wi-Fi network either
        // connected or disconnected.
        val state = if (on) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (on) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
        // The system's broadcast, to the receiver the app registered (on the first test's context).
        ConnectivityReceiver().onReceive(context, Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        // The work the broadcast starts runs before the caller goes on.
        host.idle()
    }

    @Test
    fun theDialogShowsTheThreadAPageAtATimeWithRepliesIndentedToTheDeepestDepth() {
        // Article 1002 holds one comment with four replies and eleven more comments.
        val thread = openComments("1002")

        // Ten comments a page, each with its replies under it; the thread counts every post.
        assertEquals(listOf("Comment 1", "Reply 1", "Reply 2", "Reply 3", "Reply 4") + (2..10).map { "Comment $it" }, texts(thread))
        // Left paddings of the first comment and its four replies.
        val indents = rows(thread).take(5).map { it.paddingLeft }
        // The top comment has no indent and Reply 3 sits at three times Reply 1's. If Reply 1 is
        // at 20, Reply 3 is at 60.
        assertEquals(listOf(indents[0], indents[3]), listOf(0, indents[1] * 3))
        // Reply 4 has the same indent as Reply 3, so nesting stops growing at that depth.
        assertEquals(indents[3], indents[4])
        val head = thread.recyclerView.getChildAt(0)
        // The count covers every post: twelve comments plus four replies make 16.
        assertEquals("16 comments", head.findViewById<TextView>(R.id.comments_count).text.toString())

        // Scrolling brings the show-more control into view so it can be found and clicked.
        thread.recyclerView.scrollToPosition(2)
        host.idle()
        thread.findViewById<View>(R.id.comments_show_more).performClick()
        host.idle()
        assertEquals(listOf("Comment 11", "Comment 12"), texts(thread).takeLast(2))
        // With all twelve comments shown, the show-more control is gone.
        assertEquals(null, thread.findViewById<View>(R.id.comments_show_more))
    }

    @Test
    fun aSignedInReaderPostsRepliesVotesReportsDeletesAndSharesAComment() {
        // Posting, voting and deleting below need a signed-in reader.
        host.signIn()
        val thread = openComments("1001")
        assertEquals(listOf("Finally!", "About time."), texts(thread))

        // An empty comment is refused in the box; nothing goes to the server.
        write(thread, "   ")
        assertEquals("Write your comment first.", thread.commentEditor.editText.error.toString())
        // The server still holds its 18 comments.
        assertEquals(18, comments().size)

        // A comment, then a reply to Guest's; the server keeps both, the thread shows them.
        write(thread, "Great news")
        // Reply marks the editor as answering that comment.
        tap(thread, "About time.", R.id.comment_reply)
        assertEquals("Replying to Guest", thread.commentEditor.replyTo.text.toString())
        write(thread, "Indeed")
        // The reply sits under its parent, and the new top-level comment goes at the end.
        assertEquals(listOf("Finally!", "About time.", "Indeed", "Great news"), texts(thread))
        val posted = comments().takeLast(2)
        assertEquals(listOf("Great news", "Indeed"), posted.map { it["text"].asString })
        // The reply's parent on the server is 7002, the comment that was answered.
        assertEquals(7002, posted[1]["parentId"].asInt)
        // The server records the signed-in reader's name as the author.
        assertEquals("Rita Reader", posted[0]["author"].asString)
        // The new comment shows under the reader's name from the social profile (UserInfo.getName).
        assertEquals("Rita Reader", row(thread, "Great news").findViewById<TextView>(R.id.comment_author).text.toString())
        // After sending, the editor no longer answers a comment.
        assertFalse(thread.isReplying())

        // Votes: the counts come back from the stand-in; a dislike takes the like back.
        assertEquals("Like (1)", tap(thread, "About time.", R.id.comment_like).findViewById<TextView>(R.id.comment_like).text.toString())
        // Disliking the same comment takes the like back: the like count drops to 0 and the
        // dislike count rises to 2.
        val disliked = tap(thread, "About time.", R.id.comment_dislike)
        assertEquals("Like (0)", disliked.findViewById<TextView>(R.id.comment_like).text.toString())
        assertEquals("Dislike (2)", disliked.findViewById<TextView>(R.id.comment_dislike).text.toString())

        // Report, with a reason; another's comment has no Delete.
        assertEquals(listOf("Share", "Report"), menu(thread, "About time.", "Report"))
        // The second reason in the dialog is picked; the server stores it on comment 7002.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        host.idle()
        assertEquals("Offensive", comment("7002")!!["reported"].asString)

        // Share: the article's direct link with the comment's path, in the share chooser.
        menu(thread, "About time.", "Share")
        // Sharing starts a chooser activity, which wraps the share intent.
        val chooser = shadowOf(host.activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared link is the server's base, then a/1001/comments/7002 for the article and
        // comment.
        assertEquals("${host.server.baseUrl()}a/1001/comments/7002", shared.getStringExtra(Intent.EXTRA_TEXT))
        // The progress bar is hidden again once sharing is done.
        assertEquals(View.GONE, thread.progressBar.visibility)

        // Delete the reader's own comment, once confirmed.
        assertEquals(listOf("Share", "Report", "Delete"), menu(thread, "Finally!", "Delete"))
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.idle()
        assertEquals(null, comment("7001"))
        // The deleted comment leaves the thread, and the other rows keep their order.
        assertEquals(listOf("About time.", "Indeed", "Great news"), texts(thread))
    }

    @Test
    fun aFailedDeleteShowsTheServersErrorAndKeepsTheComment() {
        // signIn returns the service, which the direct request below uses.
        val service = host.signIn()
        val thread = openComments("1001")
        // Another device deleted the comment meanwhile.
        ApiRequest(service, "articlecomments/DeleteComment").also { it.requestBody = "issueId=1&articleId=1001&postId=7001" }.submit().blockingGet()

        menu(thread, "Finally!", "Delete")
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.idle()

        // The toast shows the server's own error text for the missing comment.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No comment 7001"))
        assertEquals(View.GONE, thread.progressBar.visibility)
        // The thread still shows the comment the server failed to delete.
        assertEquals(listOf("Finally!", "About time."), texts(thread))
    }

    @Test
    fun offlineActionsAreStoredShownAndSentWhenTheConnectionReturns() {
        val service = host.signIn()
        val thread = openComments("1001")
        // Every action from here on is taken without a connection.
        connection(false)

        // The offline post shows in the thread at once.
        write(thread, "Written on the train")
        // The offline like shows locally as 1.
        assertEquals("Like (1)", tap(thread, "About time.", R.id.comment_like).findViewById<TextView>(R.id.comment_like).text.toString())
        menu(thread, "Finally!", "Delete")
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.idle()
        // The offline delete hides "Finally!" at once, while the queued post is shown at the end.
        assertEquals(listOf("About time.", "Written on the train"), texts(thread))
        // The three actions are stored in the order they were taken.
        assertEquals(listOf(PostCommentAction::class.java, CommentVoteAction::class.java, DeleteCommentAction::class.java),
            OfflineActionStore.all(service).map { it.javaClass })
        // Nothing has reached the server yet.
        assertEquals(18, comments().size)

        // Offline, the thread is the comments still queued.
        thread.bind(service, thread.article, null as String?)
        host.idle()
        assertEquals(listOf("Written on the train"), texts(thread))

        // Coming back online sends the queue.
        connection(true)
        // Every sent action has left the store.
        assertEquals(listOf<Any>(), OfflineActionStore.all(service))
        assertEquals(null, comment("7001"))
        // The server now holds the like, the delete and the post.
        assertEquals(1, comment("7002")!!["likes"].asInt)
        assertEquals("Written on the train", comments().last()["text"].asString)
    }

    @Test
    fun theQueueSendsInOrderRepliesToTheIdOfTheirQueuedCommentDropsRefusalsAndStopsOffline() {
        val service = host.signIn()
        // Actions are put straight into the store, in the order the queue must send them.
        val first = PostCommentAction("PostComment", "1", null, "1001", "Harbour bridge reopens", "First", arrayListOf())
        OfflineActionStore.insert(service, first)
        // The reply's parent carries only the first action's offline id, since that comment has no
        // server id yet.
        val reply = PostCommentAction("PostComment", "1", Comment().also { it.offlineId = first.id }, "1001", "Harbour bridge reopens", "Second", arrayListOf())
        OfflineActionStore.insert(service, reply)
        // A delete of a comment the server does not hold, so the server refuses it.
        OfflineActionStore.insert(service, DeleteCommentAction("1", "1001", "999"))
        // A report on comment 7002, with a reason of 3.
        OfflineActionStore.insert(service, AbuseReportAction("1001", "7002", 3))

        connection(false)
        // While offline, send posts nothing and returns an empty map.
        assertEquals(mapOf<Long, String>(), OfflineQueue.send(service))
        // All four actions stay stored for later.
        assertEquals(4, OfflineActionStore.all(service).size)

        connection(true)
        // After the connection returns the store is empty, the refused delete included.
        assertEquals(listOf<Any>(), OfflineActionStore.all(service))
        val (a, b) = comments().takeLast(2)
        assertEquals(listOf("First", "Second"), listOf(a["text"].asString, b["text"].asString))
        // The reply's parentId is the id the server gave the first comment, so the offline id was
        // swapped for it.
        assertEquals(a["id"].asInt, b["parentId"].asInt)
        // The report reached the server, which stores "Other" as its reason.
        assertEquals("Other", comment("7002")!!["reported"].asString)
    }
}
