/*
 * Receives the integer index read from a tapped share option's view tag.
 */
package com.eldatix.widget.share;

public interface ShareChoiceListener {
	public void onChoose(int index);
}
