/*
 * Stores a search query on the view model; a null query throws.
 */
package app.catalog3

class TitleSetter(
    private val viewModel: IssueViewModel
) : Function1<String?, Unit> {

    override fun invoke(query: String?) {
        viewModel.query = query!!
    }
}
