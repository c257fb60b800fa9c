package app.data

/**
 * Common base of the app's DAOs (ArticleDao, IssueDao, PageDao). Each DAO holds its own
 * DatabaseHelper; no member of the base is read in the recovered code.
 */
abstract class BaseDao
