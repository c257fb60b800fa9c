package app.sheets;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * A bottom sheet whose items the user picks from. It keeps the picked items; its host listens
 * for changes and reloads the items when asked to refresh.
 */
public class SelectionSheet extends BottomSheetDialogFragment {

    public static final int INIT_MARKER = 0;

    /** Told when the picked items change and when the sheet's items are to be loaded again. */
    public interface Listener {
        void onSelectionChanged(Set<Object> selection);

        void onRefresh();
    }

    /** The items picked so far. */
    public final Set<Object> selection = new HashSet<>();

    public Listener listener;

    /** Forgets the picked items. */
    public void reset() {
        selection.clear();
    }

    /** Replaces the picked items with items and tells the listener. */
    public void applySelection(Set<?> items) {
        selection.clear();
        selection.addAll(items);
        if (listener != null) {
            listener.onSelectionChanged(selection);
        }
    }

    /** Asks the listener to load the sheet's items again. */
    public void refresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
