package com.eldatix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.eldatix.widget.Styles;

/**
 * 封装的提示框.
 *
 */
public class CustomAlertDialog extends Dialog implements DialogInterface
{
    private static final int    defaultTheme = Styles.common_alert_dialog;
    
    public AlertController controller;
    
    /**
     * Creates a dialog window that uses the default dialog apperance and theme.
     */
    protected CustomAlertDialog(Context context)
    {
        // The no-argument form always passes defaultTheme, so the style comes from Styles rather
        // than from a builder theme.
        this(context, defaultTheme);
    }
    
    /**
     * Creates a dialog window that uses the given theme.
     */
    protected CustomAlertDialog(Context context, int theme)
    {
        // The int is handed to Dialog as its theme, so the window exists by the next line and
        // getWindow() can be given to the controller.
        super(context, theme);
        controller = new AlertController(context, this, getWindow());
    }
    
    /**
     * Creates a dialog window that uses the default dialog apperance and theme.
     * 
     * @param context
     *            the context in which the dialog should run
     * @param cancelable
     *            whether the dialog is cancelable
     * @param cancelListener
     *            the listener to be invoked when the dialog is canceled
     */
    protected CustomAlertDialog(Context context, boolean cancelable,
                                OnCancelListener cancelListener)
    {
        super(context, defaultTheme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        controller = new AlertController(context, this, getWindow());
    }
    
    public AlertController getController()
    {
        return controller;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout can only be inflated here, after the builder has filled the controller, so
        // the window content reflects every setting made before show().
        controller.installContent();
    }
}
