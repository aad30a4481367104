package com.valratix.viewtab;

/**
 * Direction of the last scroll of a drag on an ObservableListView. UP means the rows moved up
 * (the scroll offset grew), DOWN that they moved down; NONE that the drag did not scroll.
 */
public enum ScrollDirection {
    NONE, UP, DOWN
}
