/*
 * Implementers receive the clicked filter's position and act on it.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

/**
 * Click on a filter item, identified by its index.
 */
public interface OnListFilter {
    void OnItemFilterClick(int index);
}
