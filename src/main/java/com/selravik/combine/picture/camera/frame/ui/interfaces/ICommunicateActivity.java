/*
 * Two-way link to an activity: push a Redirect with a payload and an index, or pull data back from
 * it.
 */
package com.selravik.combine.picture.camera.frame.ui.interfaces;

public interface ICommunicateActivity {
	void onPassDataToActivity(Redirect mRedirect, Object mObject, int index);
	Object getDataFromActivity();

}
