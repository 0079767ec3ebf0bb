/*
 * A themed AlertDialog that shows a waiting message. The factories store the message and cancel
 * listener before the dialog is shown. onCreate inflates the layout and finds the text view, and
 * onStart copies the stored message into it each time the dialog starts. dismiss swallows
 * IllegalArgumentException.
 */
package com.eldatix.widget.waiting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.eldatix.widget.Ids;
import com.eldatix.widget.Layouts;
import com.eldatix.widget.Styles;

/**
 * 等待对话框
 */
public class WaitingDialog extends AlertDialog implements DialogInterface {

	private String message;
	TextView messageView;

	public WaitingDialog(Context context) {
		super(context, Styles.common_alert_dialog);
	}

	/**
	 * 创建无显示信息的等待对话框
	 */
	public static WaitingDialog createWaiting(Context context) {
		return createWaitingWithMessage(context, null, null);
	}

	public static WaitingDialog createWaitingWithMessage(Context context,
			String message, OnCancelListener onCancelListener) {
		WaitingDialog waitingDialog = new WaitingDialog(context);
		waitingDialog.message = message;
		waitingDialog.setOnCancelListener(onCancelListener);
		return waitingDialog;
	}

	/**
	 * Only stores the text; it becomes visible at the next onStart, so call this before show.
	 */
	public void setMessageRes(final int messageRes) {
		message = getContext().getString(messageRes);
	}

	/**
	 * 关闭对话框
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// ignored: the dialog's window may already be detached
		}
	}

	/**
	 * 创建对话框
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.vw_waiting_dialog);
		messageView = (TextView) findViewById(Ids.waiting_tv);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// messageView exists only after onCreate, which runs before onStart.
		messageView.setText(message);
	}
}
