// Stand-in for IFilterable (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.flexibleadapter.items;

import java.io.Serializable;

/** An item that decides whether it passes the adapter's filter. */
public interface IFilterable<F extends Serializable> {

    boolean filter(F constraint);
}
