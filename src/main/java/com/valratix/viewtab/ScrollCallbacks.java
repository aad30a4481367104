package com.valratix.viewtab;

/**
 * Scroll events of an ObservableListView, for the screen that moves its header with the list.
 */
public interface ScrollCallbacks {

    /**
     * The list's scroll offset changed. firstScroll is true for the first change of a drag,
     * dragging while the finger is on the list (false for a fling after it).
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * A finger went down on the list.
     */
    void onScrollStarted();

    /**
     * The finger left the list or the touch was cancelled; scrollDirection is the direction of
     * the drag's last scroll.
     */
    void onScrollEnded(ScrollDirection scrollDirection);
}
