package ads

/** An ad (the class is in advertising, where its kinds Banner and Inline are named). */
typealias Advertisement = advertising.Advertisement
