package com.evsanor.pressreader.android.oem.publications.view

/** My Library's toolbar actions, under the name of the views beside them. */
typealias ToolbarActionsView = com.evsanor.pressreader.android.mylibrary.ToolbarActionsView
