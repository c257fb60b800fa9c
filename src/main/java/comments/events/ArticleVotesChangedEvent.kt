package comments.events

/** An article's votes changed ({vote, likes, hates}): the vote event the popup's vote posts too. */
typealias ArticleVotesChangedEvent = votes.VoteChangedEvent
