package com.lanlaza.android.learn.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Back handling for a fragment that may hold child fragments. A back press is first offered to
 * the top child (when it is an OnBackPressListener); if the child does not use it, the child
 * back stack is popped. Returns false when there is no child back stack, so the host handles it.
 */
public class BackPressImpl implements OnBackPressListener {

    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null) {
            return false;
        }
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        List<Fragment> children = childFragmentManager.getFragments();
        if (!children.isEmpty()) {
            Fragment top = children.get(children.size() - 1);
            if (top instanceof OnBackPressListener && ((OnBackPressListener) top).onBackPressed()) {
                return true;
            }
        }
        childFragmentManager.popBackStackImmediate();
        return true;
    }
}
