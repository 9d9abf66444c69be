// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.IResolutionPolicy: the type
// only (the surface is never letterboxed here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
