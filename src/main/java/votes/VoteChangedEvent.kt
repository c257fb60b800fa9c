package votes

/**
 * Posted on the event bus when the user voted on an item: its id and the counts the server
 * answered, {vote, likes, hates}.
 */
class VoteChangedEvent(val id: String, val votes: IntArray)
