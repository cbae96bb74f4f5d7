// Stand-in for IHeader (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.flexibleadapter.items;

/** Marks a list header; it adds no members. */
public interface IHeader extends IFlexible {
}
