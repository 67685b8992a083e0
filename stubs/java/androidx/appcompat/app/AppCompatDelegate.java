// Stand-in for androidx.appcompat.app.AppCompatDelegate (AndroidX AppCompat library), written from the app's calls.
package androidx.appcompat.app;

public abstract class AppCompatDelegate {
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
