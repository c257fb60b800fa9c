/*
 * Wraps a DatabaseHelper in a BaseDao subclass and adds no members of its own.
 */
package app.data

import app.ui2.DatabaseHelper

class ArticleDao(val databaseHelper: DatabaseHelper) : BaseDao()
