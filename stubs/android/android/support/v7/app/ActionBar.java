/*
 * Only five setters exist here; the library's abstract ActionBar has many more.
 */
package android.support.v7.app;

/**
 * Stand-in for the support library's android.support.v7.app.ActionBar: hands every call on to the
 * activity's framework android.app.ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDefaultDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDefaultDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
