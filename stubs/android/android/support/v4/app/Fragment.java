package android.support.v4.app;

/**
 * Stand-in for the support library's android.support.v4.app.Fragment. It is a framework
 * android.app.Fragment, so the framework FragmentManager (wrapped by this package's
 * FragmentManager) hosts it, and a layout's {@code <fragment class="...">} tag can name a subclass.
 */
public class Fragment extends android.app.Fragment {
}
