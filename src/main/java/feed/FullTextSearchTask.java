/*
 * Runs a full-text search for the provider's query and turns the hits into feed cards. Each row
 * names an issue and an article. The issue comes from the account manager, its TitleInfo is loaded
 * if absent, and the article is looked up in that TitleInfo. The result is article blocks followed
 * by an end marker, or a single empty-state item when nothing matched.
 */
package feed;

import app.dispatch.IssueItem;
import app.di.AppContainer;
import article.media.Article;
import article.media.TitleInfo;

import cards.ArticleBlock;
import cards.EmptyStateItem;
import cards.EndOfFeedItem;

import search.SearchRepository;

import query.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class FullTextSearchTask implements Callable {
    public final PagedProvider owner;

    @Override
    public final Object call() {
        PagedProvider pagedProvider = this.owner;
        // The flag is raised before the query runs.
        pagedProvider.searching = true;

        SearchRepository analyticsRepository = AppContainer.getInstance().getAnalytics();
        SearchQuery searchQuery = pagedProvider.query;
        Objects.requireNonNull(analyticsRepository);
        ArrayList arrayList = new ArrayList();
        // Single quotes are doubled so the search text stays inside the MATCH literal
        ArrayList<HashMap<String, String>> arrayList2 = (ArrayList<HashMap<String, String>>) (ArrayList) analyticsRepository.queryFullText("SELECT issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text  from full_text_search where full_text_search MATCH '" + searchQuery.text().replace("'", "''") + "' LIMIT 1000", 1000);

        // Rows are dropped when the issue is unknown, its title info cannot be loaded, or the
        // article id is not in that title info. Fewer than 1000 cards can therefore result even
        // when the query returns its limit.
        for (HashMap<String, String> issueIdMap : arrayList2) {
            String articleId = issueIdMap.get("article_id");
            String issueId = issueIdMap.get("issue_id");
            IssueItem issue = AppContainer.getInstance().getAccountManager().getIssue(issueId);
            if (issue != null) {
                if (issue.titleInfo == null) {
                    // The loaded title info is stored on the issue, so later rows from the same
                    // issue reuse it.
                    issue.titleInfo = TitleInfo.load(issue);
                }
                TitleInfo titleInfo = issue.titleInfo;
                if (titleInfo != null) {
                    // A malformed article id makes UUID.fromString throw IllegalArgumentException,
                    // which ends the whole call. The parsed UUID is turned back into its string
                    // form to key the articles map.
                    UUID uuid = UUID.fromString(articleId);
                    Article article;
                    if (uuid == null) {
                        article = null;
                    } else {
                        article = titleInfo.articles.get(String.valueOf(uuid));
                    }
                    if (article != null) {
                        arrayList.add(article);
                    }
                }
            }
        }

        List<Article> result = (List) arrayList;
        ArrayList arrayList3 = new ArrayList(result.size());
        // For example, three matching articles give four items: three ArticleBlocks, then one
        // EndOfFeedItem.
        if (result.isEmpty()) {
            arrayList3.add(new EmptyStateItem());
        } else {
            for (Article article : result) {
                arrayList3.add(new ArticleBlock(article));
            }
            arrayList3.add(new EndOfFeedItem());
        }
        return arrayList3;
    }

    public FullTextSearchTask(PagedProvider pagedProvider) {
        this.owner = pagedProvider;
    }
}
