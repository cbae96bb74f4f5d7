// Stand-in for FlexibleViewHolder (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** A row view holder whose clicks go to the adapter's OnItemClickListener. */
public class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final FlexibleAdapter<?> adapter;

    public FlexibleViewHolder(View view, FlexibleAdapter<?> adapter) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            // Result ignored here; FlexibleAdapter toggles the row's activation when the listener
            // returns true.
            adapter.performItemClick(view, position);
        }
    }
}
