/*
 * Each constant pairs a dialog layout with a title color resource id; 0 leaves the title color
 * unchanged.
 */
package com.eldatix.widget.dialog;

import com.eldatix.widget.Layouts;

public enum DialogTheme
{
    RED(Layouts.dialog_red, 0),
    TRANSPARENT(Layouts.dialog_transparent, 0);
    
    public int layoutId;
    
    public int titleColor;
    
    private DialogTheme(int layoutId, int titleColor)
    {
        this.layoutId = layoutId;
        this.titleColor = titleColor;
    }
}
