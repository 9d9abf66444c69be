// Stand-in for AndEngine's org.andengine.entity.modifier.IEntityModifier: a change of an entity over
// time, run by the entity it is registered on at each engine tick and dropped once finished.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
    /** Returns the seconds it used of pSecondsElapsed. */
    float onUpdate(float pSecondsElapsed, IEntity pItem);

    boolean isFinished();

    float getDuration();
}
