package app.paymentparams

import app.comments2.CommentsDialogFragment

/** The screen a comments dialog is opened from: its [controller] opens the articles picked in the thread. */
class CommentsHostImpl(val controller: Any) : CommentsDialogFragment.CommentsHost
