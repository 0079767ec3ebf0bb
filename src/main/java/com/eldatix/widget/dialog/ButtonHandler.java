package com.eldatix.widget.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs the messages that AlertController sends on a button click: a button constant calls the
 * button's listener, what 1 dismisses the dialog given as obj.
 */
class ButtonHandler extends Handler
{
    private final DialogInterface dialog;
    
    ButtonHandler(DialogInterface dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // Button constants are negative (-1, -2, -3), so what 1 never matches one of them.
        switch (msg.what)
        {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener)msg.obj).onClick(dialog, msg.what);
                break;
            
            case 1:
                ((DialogInterface)msg.obj).dismiss();
                break;
            
            default:
                break;
        }
    }
}
