// Stand-in for AndEngine's org.andengine.opengl.view.IRendererListener: the type only (there is no
// GL surface to report on).
package org.andengine.opengl.view;

public interface IRendererListener {
}
