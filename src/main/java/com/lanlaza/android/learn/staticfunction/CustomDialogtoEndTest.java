/*
 * Builds a full-width, untitled dialog from the dialogquestonattempted layout with a transparent
 * window background, and hands its message, title, OK and cancel views to callers through getters.
 * The lookups happen in onCreate, so the getters return null until the dialog is first shown or
 * created. The message view gets a scrolling movement method, so text beyond its visible lines can
 * be scrolled.
 */
package com.lanlaza.android.learn.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlaza.android.learn.R;

public class CustomDialogtoEndTest extends Dialog {

	private LinearLayout ll_cancel, ll_ok;
	private TextView tv_msg, txtcancel, txtok, tv_title;

	public CustomDialogtoEndTest(Context con) {
		super(con);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialogquestonattempted);
		// Copies the window attributes and overrides only the size: full screen width, with the
		// height fitted to the content.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(lp);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		setTv_msg((TextView) findViewById(R.id.tv_msg));
		setLl_ok((LinearLayout) findViewById(R.id.ll_Ok));
		setLl_cancel((LinearLayout) findViewById(R.id.ll_cancel));

		setTv_OK((TextView) findViewById(R.id.txtok));
		setTv_title((TextView) findViewById(R.id.tv_title));
		setTv_Cancel((TextView) findViewById(R.id.txtcancel));
		// Runs after the lookups above because it needs tv_msg set; text scrolls inside the view
		// only when it exceeds the lines the layout lets the view show.
		tv_msg.setMovementMethod(new ScrollingMovementMethod());

	}

	public TextView getTv_msg() {
		return tv_msg;
	}

	public void setTv_msg(TextView tv_msg) {
		this.tv_msg = tv_msg;
	}

	public LinearLayout getLl_cancel() {
		return ll_cancel;
	}

	public void setLl_cancel(LinearLayout ll_cancel) {
		this.ll_cancel = ll_cancel;
	}

	public LinearLayout getLl_ok() {
		return ll_ok;
	}

	public void setLl_ok(LinearLayout ll_ok) {
		this.ll_ok = ll_ok;
	}

	public TextView getTv_OK() {
		return txtok;
	}

	public void setTv_OK(TextView tv_ok) {
		this.txtok = tv_ok;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}

	public TextView getTv_Cancel() {
		return txtcancel;
	}

	public void setTv_Cancel(TextView tv_cancel) {
		this.txtcancel = tv_cancel;
	}
}
