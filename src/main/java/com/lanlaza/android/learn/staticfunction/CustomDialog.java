/*
 * Builds a full-width, untitled dialog from the custom_dialog layout and gives callers its title,
 * message, OK, cancel and green OK views through getters for setting text and click handlers. The
 * views are looked up in onCreate, which Android runs when the dialog is first shown or created,
 * so every getter returns null before then. The setters only replace the stored reference and
 * leave the layout untouched.
 */
package com.lanlaza.android.learn.staticfunction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlaza.android.learn.R;

public class CustomDialog extends Dialog {

	private LinearLayout ll_cancel , ll_ok , ll_ok_green;
	private TextView txtcancel,txtok ,tv_title,tv_msg,tv_title1;

	public CustomDialog(Context con) {
		super(con);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView or Android throws; dropping the title
		// leaves the layout as the dialog's whole content.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own background show instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.custom_dialog);
		// Copies the current window attributes, then stretches the dialog to the screen width
		// while its height follows its content; setAttributes applies the change.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(lp);

		setTv_msg((TextView) findViewById(R.id.tv_msg));
		setLl_ok((LinearLayout) findViewById(R.id.ll_Ok));
		setLl_cancel((LinearLayout) findViewById(R.id.ll_cancel));

		setTv_OK((TextView) findViewById(R.id.txtok));
		setTv_title((TextView) findViewById(R.id.tv_title));
		setTv_title1((TextView) findViewById(R.id.tv_title1));
		setTv_Cancel((TextView) findViewById(R.id.txtcancel));
		setLl_ok_green((LinearLayout) findViewById(R.id.ll_ok_green));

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

	public TextView getTv_title1() {
		return tv_title1;
	}

	public void setTv_title1(TextView tv_title1) {
		this.tv_title1 = tv_title1;
	}

	public TextView getTv_Cancel() {
		return txtcancel;
	}

	public void setTv_Cancel(TextView tv_cancel) {
		this.txtcancel = tv_cancel;
	}

	public LinearLayout getLl_ok_green() {
		return ll_ok_green;
	}

	public void setLl_ok_green(LinearLayout ll_ok_green) {
		this.ll_ok_green = ll_ok_green;
	}

}
