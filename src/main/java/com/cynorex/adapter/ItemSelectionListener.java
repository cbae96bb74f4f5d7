package com.cynorex.adapter;

/**
 * Receives the adapter position of a row when it becomes selected or deselected.
 */
public interface ItemSelectionListener {
    void onItemSelected(int position);

    void onItemDeselected(int position);
}
