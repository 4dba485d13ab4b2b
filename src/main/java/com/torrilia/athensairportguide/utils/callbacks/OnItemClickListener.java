/*
 * Callback for a list row, called for a plain tap or for the row's favorite control, with the row
 * position and its item.
 */
package com.torrilia.athensairportguide.utils.callbacks;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T model);

    void onFavoriteClick(int position, T model);
}
