// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment library), written from the app's calls.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity activity;
    FragmentManager childManager;
    Bundle arguments;
    View view;
    int containerId;
    String tag;
    boolean created;
    boolean resumed;

    public Fragment() {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
        }
        return childManager;
    }

    /**
     * With no host activity this throws NullPointerException, as startActivity does, where the
     * library throws IllegalStateException.
     */
    public final Resources getResources() {
        return activity.getResources();
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * This call is ignored, unlike in the library, so the fragment takes no part in the options
     * menu.
     */
    public void setHasOptionsMenu(boolean hasMenu) {
    }
}
