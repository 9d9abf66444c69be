/*
 * A pair of hooks, one for loading resources and one for releasing them.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface ILoadUnLoadResource {
	void loadResource();
	void unLoadResource();
}
