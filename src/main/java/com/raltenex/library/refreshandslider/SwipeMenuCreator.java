package com.raltenex.library.refreshandslider;

/**
 * Creator for menu when list view item swipe.
 * 
 */
public interface SwipeMenuCreator {
    
    /**
     * Called with a menu to fill in for a list item when the item is swiped.
     */
    void create(SwipeMenu menu);
    
}
