package com.eldatix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.View;

public class AlertDialogBuilder
{
    private AlertParams params;
    
    public AlertDialogBuilder(Context context)
    {
        params = new AlertParams(context);
    }
    
    public CustomAlertDialog create()
    {
        final CustomAlertDialog dialog;
        // A themeId of 0 means no theme was chosen, so the default style is used.
        if (params.themeId == 0)
        {
            dialog = new CustomAlertDialog(params.context);
        }
        else
        {
            dialog = new CustomAlertDialog(params.context, params.themeId);
        }
        
        // This must run before the dialog is shown, because installContent() reads the
        // controller's fields only once, in onCreate.
        params.apply(dialog.getController());// 给dialog设置参数
        
        dialog.setCancelable(params.cancelable);
        // Only a cancelable dialog is closed by a touch outside it; a non-cancelable one keeps the
        // default set by setCancelable(false).
        if (params.cancelable)
        {// 设置能被触摸关闭
            dialog.setCanceledOnTouchOutside(true);
        }
        // This overwrites any cancel listener set in the constructor; a null value removes it.
        dialog.setOnCancelListener(params.onCancelListener);
        
        return dialog;
    }
    
    /**
     * Set the message to display using the given resource id.
     * 
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public AlertDialogBuilder setMessage(int messageId)
    {
        params.message = params.context.getText(messageId);
        return this;
    }
    
    public AlertDialogBuilder setMessage(CharSequence message)
    {
        params.message = message;
        return this;
    }
    
    /**
     * Set a listener to be invoked when the positive button of the dialog is
     * pressed.
     * 
     * @param textId
     *            The resource id of the text to display in the positive button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * 
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public AlertDialogBuilder setPositiveButton(int textId,
                                                final DialogInterface.OnClickListener listener)
    {
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
        return this;
    }
    
    /**
     * Set a listener to be invoked when the positive button of the dialog is
     * pressed.
     * 
     * @param text
     *            The text to display in the positive button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public AlertDialogBuilder setPositiveButton(CharSequence text,
                                                final DialogInterface.OnClickListener listener)
    {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }
    
    /**
     * Set a listener to be invoked when the negative button of the dialog is
     * pressed.
     * 
     * @param textId
     *            The resource id of the text to display in the negative button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public AlertDialogBuilder setNegativeButton(int textId,
                                                final DialogInterface.OnClickListener listener)
    {
        params.negativeText = params.context.getText(textId);
        params.negativeListener = listener;
        return this;
    }
    
    /**
     * Set a listener to be invoked when the negative button of the dialog is
     * pressed.
     * 
     * @param text
     *            The text to display in the negative button
     * @param listener
     *            The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public AlertDialogBuilder setNegativeButton(CharSequence text,
                                                final DialogInterface.OnClickListener listener)
    {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }
    
    /**
     * Sets whether the dialog is cancelable or not. Default is true.
     * 
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public AlertDialogBuilder setCancelable(boolean cancelable)
    {
        params.cancelable = cancelable;
        return this;
    }
    
    /**
     * Sets the callback that will be called if the dialog is canceled.
     * 
     * @return This Builder object to allow for chaining of calls to set methods
     * @see #setCancelable(boolean)
     */
    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener)
    {
        params.onCancelListener = onCancelListener;
        return this;
    }
    
    public AlertDialogBuilder setItems(final CharSequence[] items,
                                       final DialogInterface.OnClickListener listener)
    {
        params.items = items;
        params.itemClickListener = listener;
        return this;
    }
    
    /**
     * 设置自定义的View.
     */
    public AlertDialogBuilder setView(View view)
    {
        params.view = view;
        return this;
    }
    
    public AlertDialogBuilder setTheme(DialogTheme theme)
    {
        // A theme's titleColor of 0 leaves the title colour unchanged, because apply() copies only
        // non-zero values.
        params.layoutId = theme.layoutId;
        params.titleColor = theme.titleColor;
        return this;
    }
    
    public AlertDialogBuilder setTitle(CharSequence title)
    {
        params.title = title;
        return this;
    }
    
    /**
     * Creates a {@link CustomAlertDialog} with the arguments supplied to this
     * builder and shows it; on SDK 9 and below the show is delayed by 800 ms.
     */
    public CustomAlertDialog show()
    {
        final CustomAlertDialog dialog = create();
        try
        {
            // Build.VERSION.SDK is a string; if parsing it or showing the dialog throws, the
            // exception is swallowed and the dialog is returned without being shown.
            int sdk = Integer.parseInt(Build.VERSION.SDK);
            if (sdk <= 9)
            {
                // On SDK 9 and below the dialog is shown 800 ms later through a Handler on the
                // calling thread, so this method returns before the dialog is visible.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dialog.show();
                    }
                }, 800);
            }
            else
            {
                dialog.show();
            }
        }
        catch (Exception e)
        {
            
        }
        return dialog;
    }
}
