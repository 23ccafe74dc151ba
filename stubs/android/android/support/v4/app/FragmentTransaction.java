/*
 * Unlike the library class, only add, addToBackStack and commit are offered here.
 */
package android.support.v4.app;

/**
 * Stand-in for the support library's android.support.v4.app.FragmentTransaction: hands every
 * call on to a framework android.app.FragmentTransaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
