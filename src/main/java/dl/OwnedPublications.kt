package dl

/** The cids of the publications the user owns (the "ownedPublications" array of the response). */
class OwnedPublications {
    var publications: List<String> = emptyList()
}
