package downloaded

/** My Library's name for the row of downloaded issues (type 1002, a DownloadedViewHolder). */
typealias DownloadedSection = app.viewmodel.items.VmModelItem
