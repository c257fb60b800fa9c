package ads

/**
 * Advertising manager served by the app container (getAdsManager); no caller uses members of it yet.
 */
class AdsManager
