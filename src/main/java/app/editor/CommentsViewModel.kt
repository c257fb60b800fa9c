package app.editor

/**
 * The counts shown at the head of a comment thread: comments, likes and dislikes of the article.
 */
class CommentsViewModel {
    var commentCount: Int = 0
    var likeCount: Int = 0
    var dislikeCount: Int = 0
}
