package com.cynorex.adapter;

/**
 * Receives the adapter position of a row whose edit or delete button is tapped.
 */
public interface ItemSelectionListener {
    void onEditClicked(int position);

    void onDeleteClicked(int position);
}
