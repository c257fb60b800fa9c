package com.evsanor.pressreader.android.newspaperview;

public final class EmptySearchRunnable implements au.a_2 {
    public final PageDataHolder owner;

    /**
     * Keeps its owner, so the reset updates that holder's keyedSet.
     */
    public EmptySearchRunnable(PageDataHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.keyedSet.update("");
    }
}
