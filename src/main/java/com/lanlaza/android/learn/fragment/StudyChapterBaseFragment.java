/*
 * Hosts a StudyChapterFragment for the path given in service_pathurl. On first creation it builds
 * a new child with that path and puts it into the activity's container. After recreation it takes
 * the fragment at position count in the activity's fragment list and gives it the path again.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanlaza.android.learn.R;

public class StudyChapterBaseFragment extends Fragment {

	String service_pathurl;

	private Context context;
	StudyChapterFragment studyChapterFragment;

	/**
	 * Index into the activity's fragment list, used only after recreation.
	 */
	int count;

	/**
	 * The framework recreates fragments through this public no-argument constructor, so data
	 * arrives through arguments instead.
	 */
	public StudyChapterBaseFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.subjectstudycoontainerbaseactivity,
				container, false);

		Bundle bundle=getArguments();
		if(null != bundle){
			service_pathurl = bundle.getString("service_pathurl");
			count = bundle.getInt("count");
		}
		// A null saved state marks first creation. After recreation the fragment manager has
		// already restored the child, so a second one is not added.
		if(savedInstanceState==null)
		{
			initScreen();
		}
		else
		{
            // Assumes the restored fragment sits at index count and is a StudyChapterFragment;
            // otherwise get or the cast throws.
            studyChapterFragment=(StudyChapterFragment)getActivity().getSupportFragmentManager().getFragments().get(count);
			Bundle bundles=new Bundle();
			bundles.putString("service_pathurl", service_pathurl);
			studyChapterFragment.setArguments(bundles);
		}
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=context;
	}

	private void initScreen() {

		studyChapterFragment = new StudyChapterFragment();
		// Uses the activity's manager, not the child manager, so the new fragment replaces
		// whatever is in the activity's container.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		Bundle bundle=new Bundle();
		bundle.putString("service_pathurl", service_pathurl);
		studyChapterFragment.setArguments(bundle);

		fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit)
				.replace(R.id.container, studyChapterFragment).commit();

	}
}
