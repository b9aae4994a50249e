/*
 * Stand-in for the SwipeMenuListView library (not served by the registries here): fills a row's
 * swipe menu.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
