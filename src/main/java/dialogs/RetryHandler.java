package dialogs;

/**
 * Lets a flow ask its owner to choose again: the service chooser of the authorization flow shows
 * its list in the owner's context.
 */
public final class RetryHandler {

    /** The controller the chooser belongs to (a DeviceAuthorizer). */
    public final Object owner;

    public RetryHandler(Object owner) {
        this.owner = owner;
    }
}
