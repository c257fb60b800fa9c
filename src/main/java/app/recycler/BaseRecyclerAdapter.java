package app.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Base of the app's list adapters. Built with a diff callback, it keeps the submitted list and
 * works out the row changes between lists in the background; built without one, the subclass keeps
 * its own rows and overrides getItem and getItemCount.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final AsyncListDiffer<T> differ;

    protected BaseRecyclerAdapter() {
        this.differ = null;
    }

    protected BaseRecyclerAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        this.differ = new AsyncListDiffer<>(this, diffCallback);
    }

    /** Shows the given list; only a differ-backed adapter keeps it. */
    public void submitList(List<T> list) {
        if (differ != null) {
            differ.submitList(list);
        }
    }

    /** The rows shown now (empty for an adapter without a diff callback). */
    public List<T> getCurrentList() {
        return differ != null ? differ.getCurrentList() : Collections.<T>emptyList();
    }

    protected T getItem(int position) {
        return getCurrentList().get(position);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }
}
