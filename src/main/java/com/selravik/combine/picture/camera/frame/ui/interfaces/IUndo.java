/*
 * Callbacks that report the item state of an undo history.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface IUndo {
    void noItem();
    void addItem();
}
