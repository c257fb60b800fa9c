package app.ui2

class UpdateStateCallback(private val manager: UpdateManager): (bd.a_2) -> Unit {
    /**
     * Acts on the update type that UpdateManager started last.
     */
    override fun invoke(appUpdateInfo: bd.a_2) {
        manager.run {
            when (lastUpdateType) {
                0 -> {
                    // Type 0 shows the restart snackbar when b is 11.
                    if (appUpdateInfo.b == 11) {
                        showDownloadedSnackbar()
                    }
                }
                1 -> {
                    // Type 1 starts the same update again when a is 3.
                    if (appUpdateInfo.a == 3) {
                        startUpdate(appUpdateInfo, 1)
                    }
                }
            }
        }
    }
}
