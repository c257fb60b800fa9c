package profiles

/**
 * Newspaper profile manager held by the app container; no caller uses members of it yet.
 */
class NewspaperProfileManager
