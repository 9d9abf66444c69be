/*
 * Callbacks that say a loading display has been shown or closed.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface ILoading {
    void showLoadingCompleted();
    void closeLoadingCompleted();
}
