/*
 * Fragment navigation helpers: create an activity's first fragment by reflection, swap fragments
 * in a container under a class-name tag, and pop the back stack or finish the activity.
 * addInitialFragment goes through replaceFragment, whose commit style depends on the shared
 * BusyFlag.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brabeto.tourist.R;

import core2.BusyFlag;

import java.lang.reflect.InvocationTargetException;

public class FragmentNavigator {

    public static <T extends Fragment> void addInitialFragment(FragmentActivity activity, Class<T> fragmentClass)
            throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (fragmentClass != null) {
            // The fragment class needs a public no-argument constructor; the fragment receives the
            // launching intent's extras as arguments and is placed in R.id.fragment_container
            // without a back-stack entry.
            Fragment fragment = fragmentClass.getConstructor().newInstance();
            fragment.setArguments(activity.getIntent().getExtras());
            FragmentNavigator.replaceFragment(activity.getSupportFragmentManager(), fragment, R.id.fragment_container, false);
        }
    }

    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId, boolean addToBackStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction trasaction = manager.beginTransaction().replace(containerId, fragment, tag);
        // The simple class name serves as both the fragment tag and the back-stack entry name, so
        // two fragments of one class share a tag.
        if (addToBackStack) {
            trasaction.addToBackStack(tag);
        }
        // When BusyFlag reports busy, a normal commit is used; otherwise commitAllowingStateLoss
        // lets the transaction go through even after the activity's state has been saved.
        if (BusyFlag.getInstance().isBusy()) {
            trasaction.commit();
        } else {
            trasaction.commitAllowingStateLoss();
        }
    }

    public static void popBackOrFinish(FragmentManager manager, FragmentActivity activity) {
        // Pops synchronously; when the back stack has nothing to pop, the activity finishes and
        // runs its exit transition.
        if (!manager.popBackStackImmediate()) {
            activity.supportFinishAfterTransition();
        }
    }
}
