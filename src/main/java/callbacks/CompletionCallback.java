package callbacks;

/** Told that a background request has finished. */
public interface CompletionCallback {

    /** For callers that only need the request to run: does nothing. */
    CompletionCallback instance = () -> { };

    void onComplete();
}
