package android.support.v4.app;

/**
 * Stand-in for the support library's android.support.v4.app.FragmentManager: hands every call on
 * to the activity's framework android.app.FragmentManager. The fragments it finds are this
 * package's Fragment.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    /** Made by AppCompatActivity.getSupportFragmentManager(). */
    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        // Entries offer only getName; the library's entries also have getId and other getters.
        return manager.getBackStackEntryAt(index)::getName;
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    public boolean popBackStackImmediate() {
        return manager.popBackStackImmediate();
    }

    public interface BackStackEntry {
        String getName();
    }
}
