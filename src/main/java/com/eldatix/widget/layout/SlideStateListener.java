/*
 * DragLayout calls these when the slide state changes and on each position change.
 */
package com.eldatix.widget.layout;

public interface SlideStateListener
{

	public boolean onSlideStateChanged(int newState);

	public boolean onSlidePositionChanged(int top);

}
