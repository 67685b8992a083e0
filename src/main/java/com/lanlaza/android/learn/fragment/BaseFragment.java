/*
 * A Fragment base class that carries a showing-child flag, read and set through its accessors, and
 * a listener field for subclasses.
 */
package com.lanlaza.android.learn.fragment;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import com.lanlaza.android.learn.utils.PageFragmentListener;

@SuppressLint({"ValidFragment", "Registered"})
public class BaseFragment extends Fragment {

	private boolean mShowingChild;

	public boolean isShowingChild() {

		return mShowingChild;

	}

	protected PageFragmentListener mListener;

	public void setShowingChild(boolean showingChild) {

		mShowingChild = showingChild;

	}
}
