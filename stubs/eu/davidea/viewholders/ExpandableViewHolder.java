// Stand-in for ExpandableViewHolder (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.viewholders;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** View holder of expandable rows; the stand-in adapter always shows sub-items, so it adds nothing. */
public class ExpandableViewHolder extends FlexibleViewHolder {

    public ExpandableViewHolder(View view, FlexibleAdapter<?> adapter) {
        super(view, adapter);
    }
}
