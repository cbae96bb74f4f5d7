// Stand-in for IExpandable (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.flexibleadapter.items;

import java.util.List;

/** An item with sub-items; the stand-in adapter always shows them below it. */
public interface IExpandable extends IFlexible {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    int getExpansionLevel();

    List<? extends IFlexible> getSubItems();
}
