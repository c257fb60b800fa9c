/*
 * Action that pushes an empty string into the owner's keyedSet through onNext when run.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

public final class EmptySearchRunnable implements Action {
    public final PageDataHolder owner;

    public EmptySearchRunnable(PageDataHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.keyedSet.onNext("");
    }
}
