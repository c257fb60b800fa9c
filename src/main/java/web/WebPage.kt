package web

/** My Library's name for the screens with a KYM web page. */
typealias WebPage = kym.KymPage
