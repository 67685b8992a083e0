// Stand-in for androidx.core.view.GravityCompat (AndroidX Core library), written from the app's calls.
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
