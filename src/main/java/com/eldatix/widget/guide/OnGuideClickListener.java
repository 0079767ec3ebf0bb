/*
 * Callback run when the guide mask is clicked anywhere on it.
 */
package com.eldatix.widget.guide;

public interface OnGuideClickListener {
	public void onGuideClick();
}
