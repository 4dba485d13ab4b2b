package com.torrilia.athensairportguide.utils;

public interface OnRecyclerItemClickListener {
	/**
	 * Item arrives as Object; the receiver casts it to its own type.
	 */
	void onItemClick(Object object);
}
