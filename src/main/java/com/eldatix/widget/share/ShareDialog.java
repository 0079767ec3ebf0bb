/*
 * A share-choice dialog that builds its content in onCreate and sends both option TextViews to a
 * single click handler. The handler parses the clicked view's tag as an int and passes it to the
 * listener given to the constructor, then dismisses the dialog. Each option view needs a tag whose
 * text is an integer.
 */
package com.eldatix.widget.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldatix.widget.Ids;
import com.eldatix.widget.Layouts;
import com.eldatix.widget.dialog.CustomAlertDialog;

public class ShareDialog extends CustomAlertDialog {
	private View contentView;
	private TextView mmButton;
	private TextView friendButton;

	ShareChoiceListener listener = null;

	public ShareDialog(Context context, boolean cancelable, ShareChoiceListener listener) {
		super(context, cancelable, null);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(Layouts.vw_share_dialog, null);
		mmButton = (TextView) contentView.findViewById(Ids.tv_share_mm);
		friendButton = (TextView) contentView.findViewById(Ids.tv_share_friend);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// A missing tag becomes the string "null", and parseInt throws
				// NumberFormatException on it before any branch runs.
				int index = Integer.parseInt(String.valueOf(v.getTag()));
				if (id == Ids.tv_share_mm) {
					listener.onChoose(index);
				} else if (id == Ids.tv_share_friend) {
					listener.onChoose(index);
				} else if (id == Ids.dialog_outside) {
					dismiss();
				}
				// Runs after every click, so the dialog closes whether or not a choice was
				// reported.
				dismiss();
			}
		};
		mmButton.setOnClickListener(clickListener);
		friendButton.setOnClickListener(clickListener);
		setContentView(contentView);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
