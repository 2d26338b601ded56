package com.evvolin.findCarAndGoods.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live fragments, oldest first, so one can be found by its class (e.g. to refresh a list).
 */
public class AppFragmentManager {

    private static final AppFragmentManager instance = new AppFragmentManager();
    private final List<Fragment> fragmentStack = new ArrayList<>();

    private AppFragmentManager() {
    }

    public static AppFragmentManager getAppManager() {
        return instance;
    }

    public void addFragment(Fragment fragment) {
        fragmentStack.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        fragmentStack.remove(fragment);
    }

    /**
     * The newest live fragment of the class, or null.
     */
    public Fragment getStrackFragment(Class<?> cls) {
        for (int i = fragmentStack.size() - 1; i >= 0; i--) {
            if (fragmentStack.get(i).getClass().equals(cls)) {
                return fragmentStack.get(i);
            }
        }
        return null;
    }
}
