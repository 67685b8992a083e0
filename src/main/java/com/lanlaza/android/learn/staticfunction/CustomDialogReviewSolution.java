/*
 * Shows the dialogtestreviewsolution layout in an untitled dialog and exposes its solution text
 * view and its cancel text view; both stay null until onCreate runs on the first show() or
 * create().
 */
package com.lanlaza.android.learn.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lanlaza.android.learn.R;

public class CustomDialogReviewSolution extends Dialog {

	private TextView txtcancel;
	private TextView txtsolution;

	public CustomDialogReviewSolution(Context con) {
		super(con);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialogtestreviewsolution);

		// getTv_msg returns the view found under R.id.txtsolution, not a view with a tv_msg id.
		setTv_msg((TextView) findViewById(R.id.txtsolution));
		setTv_Cancel((TextView) findViewById(R.id.txtcancel));

	}

	public TextView getTv_msg() {
		return txtsolution;
	}

	public void setTv_msg(TextView tv_msg) {
		this.txtsolution = tv_msg;
	}

	public TextView getTv_Cancel() {
		return txtcancel;
	}

	public void setTv_Cancel(TextView tv_cancel) {
		this.txtcancel = tv_cancel;
	}
}
