/*
 * Hooks for loading resources and for attaching, used by main-activity objects.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface OnBaseObjectMainActivity {
	 void onLoadResource();
	 void onAttach();
}
