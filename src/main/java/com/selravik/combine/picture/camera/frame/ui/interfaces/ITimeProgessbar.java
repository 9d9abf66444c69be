/*
 * Single-method callback for a time-based progress bar.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface ITimeProgessbar {
	void endTimeAttach();
}
