// Stand-in for IFlexible (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/** One row of a FlexibleAdapter: its layout, and how its view holder is made and bound. */
public interface IFlexible {

    int getLayoutRes();

    RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter);

    void bindViewHolder(FlexibleAdapter<IFlexible> adapter, RecyclerView.ViewHolder holder, int position, List<Object> payloads);
}
