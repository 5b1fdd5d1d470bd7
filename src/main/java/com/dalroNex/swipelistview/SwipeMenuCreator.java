/*
 * Declares one callback, create, which receives a SwipeMenu and returns nothing.
 */
package com.dalroNex.swipelistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
