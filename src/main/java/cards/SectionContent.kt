package cards

/** The header row of a feed's section (the class is in feedblocks, where its types are named). */
typealias SectionContent = feedblocks.SectionContent
