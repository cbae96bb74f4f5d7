// Stand-in for AbstractFlexibleItem (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.flexibleadapter.items;

/** Base class of the app's rows; they implement the IFlexible methods. */
public abstract class AbstractFlexibleItem implements IFlexible {
}
