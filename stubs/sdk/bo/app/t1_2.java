// Stand-in for an internal class of the Braze SDK that a merged app listener hands finished
// Play services Tasks to (Braze's wait for a Play services token); this build has no Play
// services, so it only records the outcome.
package bo.app;

import com.google.android.gms.tasks.Task;

public class t1_2 {
    public boolean completed;
    public Exception exception;

    public static void b(t1_2 receiver, Task<?> task) {
        receiver.completed = true;
        receiver.exception = task.isSuccessful() ? null : task.getException();
    }
}
