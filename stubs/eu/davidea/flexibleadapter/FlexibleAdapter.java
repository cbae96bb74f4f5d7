// Stand-in for FlexibleAdapter (eu.davidea): only the members this app calls.
package eu.davidea.flexibleadapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows each top-level item followed by its sub-items (when it is an IExpandable). With a filter
 * set, an item is shown when it passes IFilterable.filter, and a header is shown when any of its
 * sub-items passes; only passing sub-items are shown. The filter is applied by filterItems.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Reports a click on the row at the given adapter position. */
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);
    }

    private static final String KEY_FILTER = FlexibleAdapter.class.getName() + ".filter";

    private List<T> items;
    private final List<IFlexible> shown = new ArrayList<>();
    private Serializable filter;
    private int mode;
    private OnItemClickListener itemClickListener;

    /** listeners: the OnItemClickListener to report clicks to (anything else is ignored). */
    public FlexibleAdapter(List<T> items, Object listeners) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        if (listeners instanceof OnItemClickListener) {
            this.itemClickListener = (OnItemClickListener) listeners;
        }
        rebuild();
    }

    /** The item shown at this position: a top-level item or one of its sub-items. */
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        return position >= 0 && position < shown.size() ? (T) shown.get(position) : null;
    }

    public void setMode(int mode) {
        // Stored but never read here; in FlexibleAdapter the mode governs item selection (idle,
        // single or multi).
        this.mode = mode;
    }

    /** A String filter is kept trimmed and lower-cased, as items compare it with lower-cased text. */
    public void setFilter(Serializable filter) {
        this.filter = filter instanceof String ? ((String) filter).trim().toLowerCase() : filter;
    }

    public boolean hasFilter() {
        return filter instanceof String ? !((String) filter).isEmpty() : filter != null;
    }

    public <F> F getFilter(Class<F> clazz) {
        return clazz.isInstance(filter) ? clazz.cast(filter) : null;
    }

    /** Replaces the items with these and shows the ones that pass the current filter. */
    public void filterItems(List<T> unfilteredItems) {
        // Runs synchronously and refreshes the whole list here, whereas FlexibleAdapter filters in
        // a background task and animates the changes.
        this.items = unfilteredItems == null ? new ArrayList<T>() : new ArrayList<T>(unfilteredItems);
        rebuild();
        notifyDataSetChanged();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && filter != null) {
            outState.putSerializable(KEY_FILTER, filter);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FILTER)) {
            filter = savedInstanceState.getSerializable(KEY_FILTER);
            rebuild();
            notifyDataSetChanged();
        }
    }

    /** Called by the view holders when a row is clicked. */
    public boolean performItemClick(View view, int position) {
        return itemClickListener != null && itemClickListener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    @Override
    public int getItemViewType(int position) {
        return shown.get(position).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (IFlexible item : shown) {
            if (item.getLayoutRes() == viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
                return item.createViewHolder(view, self());
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        shown.get(position).bindViewHolder(self(), holder, position, payloads);
    }

    @SuppressWarnings("unchecked")
    private FlexibleAdapter<IFlexible> self() {
        return (FlexibleAdapter<IFlexible>) (FlexibleAdapter<?>) this;
    }

    @SuppressWarnings("unchecked")
    private boolean passes(IFlexible item) {
        return !hasFilter() || (item instanceof IFilterable && ((IFilterable) item).filter(filter));
    }

    private void rebuild() {
        shown.clear();
        for (T item : items) {
            List<IFlexible> subItems = new ArrayList<>();
            if (item instanceof IExpandable && ((IExpandable) item).getSubItems() != null) {
                for (IFlexible subItem : ((IExpandable) item).getSubItems()) {
                    if (passes(subItem)) subItems.add(subItem);
                }
            }
            if (passes(item) || !subItems.isEmpty()) {
                shown.add(item);
                shown.addAll(subItems);
            }
        }
    }
}
