package app.tasks;

import app.bookstore.LibraryOpenController;

/**
 * Kind 1: opens the controller's issue once its order has finished (ready tells whether the
 * order gave access to it). Other kinds are not used.
 */
public final class OpenIssueTask implements Runnable {
    public final LibraryOpenController controller;
    public final boolean ready;
    public final int kind;

    public OpenIssueTask(LibraryOpenController controller, boolean ready, int kind) {
        this.controller = controller;
        this.ready = ready;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        controller.openIssue(controller.activity, controller.newspaperInfo, ready);
    }
}
