/*
 * Shows text through one Toast shared by every instance, inflated once and then reused with only
 * its text changed. Each show cancels the pending hide, updates the text, posts a new hide after
 * the given delay and shows again. Only the enabled flag is per instance; the rest is static, and
 * dismiss clears the shared toast so the next show rebuilds it.
 */
package com.eldatix.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatix.common.base.CommonBaseApplication;

public class ToastHelper {

    static Toast toast = null;
	/**
	 * Lets a repeat of the last message skip setText on the reused view.
	 */
	private static String lastMessage;
    private static TextView messageView = null;
    /**
     * Built with no looper argument, so it binds to the thread that first loads this class, and
     * that thread must have a looper.
     */
    private static Handler handler = new Handler();
    private static  Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
        	if(toast!=null)
        		toast.cancel();
        }
    };
    private boolean enabled = true;
    
    private ToastHelper() {

    }
    
    public static ToastHelper create(){
    	return new ToastHelper();
    }

    /**
     * 通过ID取得字符资源显示提示。
     */
    public void showResource(int resid) {
        showResource(CommonBaseApplication.getAppContext(), resid);
    }

    public void showResource(Context context, int resid) {
        // resid must name a string resource; getString throws otherwise, and this happens before
        // the try in showTextFor, so the caller sees the exception.
        showText(context, context.getResources().getString(resid));
    }

    /**
     * 通过Text显示提示，显示1800毫秒
     */
    public void showText(Context context, String message) {
        showTextFor(context, message, 1800);
    }
    
    /**
     * durationMillis is in milliseconds: 1800 means 1.8 s. Empty text or a disabled helper shows
     * nothing.
     */
    public void showTextFor(Context context, String message, int durationMillis ) {
        if (!enabled || TextUtils.isEmpty(message))
            return;

        // Removing the old hide first keeps an earlier, shorter delay from cancelling the new
        // message early.
        handler.removeCallbacks(hideRunnable);
        try {
            if (toast == null) {
                // The application context, so the shared toast keeps no screen alive.
                context = context.getApplicationContext();
                toast = new Toast(context);
                View view = LayoutInflater.from(context).inflate(Layouts.common_toast, null);
                if (view != null) {
                    messageView = (TextView)view.findViewById(Ids.toast_tv);
                    messageView.setText(message);
                }
                // 设置Toast在屏幕最下面
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setView(view);
            } else if (!message.equals(lastMessage) && messageView != null) {
                messageView.setText(message);
            }

            lastMessage = message;
            // The timer, not the system duration, decides when the toast goes away when it is
            // shorter than that duration.
            handler.postDelayed(hideRunnable, durationMillis);
            // Only delays above 2000 ms pick LENGTH_LONG: 1800 gives LENGTH_SHORT and 3500 gives
            // LENGTH_LONG.
            toast.setDuration(durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception ex) {
            // A toast left half-built would fail every later show; the next call builds it anew.
            toast = null;
        }
    }
    
	public void showText(String message){
		showText(CommonBaseApplication.getAppContext(), message);
	}
	
	/**
	 * Leaves lastMessage as is; because messageView is cleared too, the next show inflates a new
	 * view and sets the text there.
	 */
	public void dismiss() {
        if (handler != null)
            handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (messageView != null) {
            messageView = null;
        }
        enabled = false;
    }
	
	public void close(){
		dismiss();
	}
	
	/**
	 * Like resume, only sets the flag; the toast is rebuilt by the next show, not here.
	 */
	public void enable(){
		enabled = true;
	}
	
	public void resume(){
		enabled = true;
	}

    public void showLong(String message) {
        showTextFor(CommonBaseApplication.getAppContext(), message,3500);
    }

}
