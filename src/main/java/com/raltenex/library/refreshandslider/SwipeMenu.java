package com.raltenex.library.refreshandslider;

/**
 * The menu that a SwipeMenuCreator fills for one list item.
 */
public class SwipeMenu {
}
