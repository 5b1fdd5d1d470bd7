package com.dalroNex.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order that the SwipeMenuCreator adds them.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
