// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment library), written from the app's calls.
// Puts fragment views into their container views, runs their lifecycle and keeps a back stack.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this manager saves and restores no fragment state. It never calls
 * onSaveInstanceState and always passes null as the saved state.
 */
public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> backStack = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        resumed = parent != null && parent.resumed;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(added.get(i).tag)) {
                return added.get(i);
            }
        }
        for (FragmentTransaction t : backStack) {
            for (FragmentTransaction.Op op : t.done) {
                if (tag != null && tag.equals(op.fragment.tag)) {
                    return op.fragment;
                }
            }
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    public int getBackStackEntryCount() {
        return backStack.size();
    }

    public boolean popBackStackImmediate() {
        executePendingTransactions();
        if (backStack.isEmpty()) {
            return false;
        }
        FragmentTransaction t = backStack.remove(backStack.size() - 1);
        for (int i = t.done.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.done.get(i);
            if (op.cmd == FragmentTransaction.ADD && added.contains(op.fragment)) {
                remove(op.fragment, false);
            } else if (op.cmd == FragmentTransaction.REMOVE && !added.contains(op.fragment)) {
                add(op.fragment, op.containerId, op.tag);
            }
        }
        return true;
    }

    public boolean executePendingTransactions() {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            execute(pending.remove(0));
        }
        return ran;
    }

    int enqueue(FragmentTransaction t) {
        pending.add(t);
        handler.post(this::executePendingTransactions);
        return t.addToBackStack ? backStack.size() : -1;
    }

    void execute(FragmentTransaction t) {
        for (FragmentTransaction.Op op : t.ops) {
            if (op.cmd != FragmentTransaction.ADD) {
                for (Fragment f : new ArrayList<>(added)) {
                    boolean hit = op.cmd == FragmentTransaction.REMOVE ? f == op.fragment
                            : f.containerId == op.containerId && f != op.fragment;
                    if (hit) {
                        t.done.add(new FragmentTransaction.Op(FragmentTransaction.REMOVE, f, f.containerId, f.tag));
                        remove(f, t.addToBackStack);
                    }
                }
            }
            if (op.cmd != FragmentTransaction.REMOVE && !added.contains(op.fragment)) {
                t.done.add(new FragmentTransaction.Op(FragmentTransaction.ADD, op.fragment, op.containerId, op.tag));
                add(op.fragment, op.containerId, op.tag);
            }
        }
        if (t.addToBackStack) {
            backStack.add(t);
        }
    }

    private void add(Fragment f, int containerId, String tag) {
        FragmentActivity host = parent != null ? parent.activity : activity;
        // A child fragment is placed only in the parent's current view. Without one it throws at
        // once, while the library waits until the parent's view exists.
        View found = parent == null ? host.findViewById(containerId)
                : parent.view == null ? null : parent.view.findViewById(containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                    + " for fragment " + f);
        }
        ViewGroup container = (ViewGroup) found;
        f.containerId = containerId;
        if (tag != null) {
            f.tag = tag;
        }
        added.add(f);
        if (!f.created) {
            f.activity = host;
            f.onAttach(host);
            f.onCreate(null);
            f.created = true;
        }
        f.view = f.onCreateView(LayoutInflater.from(host), container, null);
        if (f.view != null) {
            // A view without layout params fills the container here. The library adds it as it is,
            // so the container's default params apply.
            if (f.view.getLayoutParams() == null) {
                f.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            container.addView(f.view);
        }
        if (resumed) {
            resume(f);
        }
    }

    private void remove(Fragment f, boolean keep) {
        added.remove(f);
        pause(f);
        // Child fragments and their back stack are destroyed even when this fragment is kept for
        // the back stack. The library keeps them and rebuilds their views when the parent returns.
        if (f.childManager != null) {
            f.childManager.dispatchDestroy();
            f.childManager = null;
        }
        f.onDestroyView();
        if (f.view != null && f.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) f.view.getParent()).removeView(f.view);
        }
        f.view = null;
        if (!keep) {
            destroy(f);
        }
    }

    private void destroy(Fragment f) {
        f.onDestroy();
        f.created = false;
        f.activity = null;
    }

    private void resume(Fragment f) {
        if (!f.resumed) {
            f.resumed = true;
            f.onResume();
            if (f.childManager != null) {
                f.childManager.dispatchResume();
            }
        }
    }

    private void pause(Fragment f) {
        if (f.resumed) {
            if (f.childManager != null) {
                f.childManager.dispatchPause();
            }
            f.resumed = false;
            f.onPause();
        }
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment f : new ArrayList<>(added)) {
            resume(f);
        }
    }

    void dispatchPause() {
        for (Fragment f : new ArrayList<>(added)) {
            pause(f);
        }
        resumed = false;
    }

    void dispatchDestroy() {
        pending.clear();
        for (int i = added.size() - 1; i >= 0; i--) {
            remove(added.get(i), false);
        }
        for (FragmentTransaction t : backStack) {
            for (FragmentTransaction.Op op : t.done) {
                if (op.fragment.created && !added.contains(op.fragment)) {
                    destroy(op.fragment);
                }
            }
        }
        backStack.clear();
    }
}
