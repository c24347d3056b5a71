// Stand-in for the outside g.api UI library: an activity that hosts one fragment.
package g.api.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows the fragment class named in its intent, with the arguments given there, filling the
 * window. The hosted fragments can move on to further fragments in the same window.
 */
public class FragmentShellActivity extends AbsBaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "g.api.app.FragmentShellActivity.fragment_class";
    public static final String EXTRA_FRAGMENT_ARGS = "g.api.app.FragmentShellActivity.fragment_args";

    private static final int CONTAINER_ID = android.R.id.content;

    /**
     * The intent that opens fragmentClass with args; null when no class is given.
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        if (context == null || fragmentClass == null) {
            return null;
        }
        Intent intent = new Intent(context, FragmentShellActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the fragment manager restores the shown fragments
        }
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (className == null) {
            finish();
            return;
        }
        Fragment fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
        getSupportFragmentManager().beginTransaction()
                .add(CONTAINER_ID, fragment, className)
                .commit();
    }

    /**
     * Shows fragment in place of the current one; with addToBackStack the back key returns to the
     * current one.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows fragment over the current one, which keeps its state and comes back with the back key.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(CONTAINER_ID);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(CONTAINER_ID, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
