package cn.org.renvodex.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.org.renvodex.R;

import java.util.LinkedList;

/**
 * Shows one title fragment at a time in the activity's title container and keeps the ones shown
 * before, so that back returns to the previous title.
 */
public class FragmentUtil {

    private static FragmentUtil instance;

    /**
     * The titles in the order they were shown; the last one is on screen.
     */
    private final LinkedList<Fragment> shown = new LinkedList<>();

    public static synchronized FragmentUtil getInstance() {
        if (instance == null) {
            instance = new FragmentUtil();
        }
        return instance;
    }

    public void switchFragment(Fragment fragment, FragmentActivity activity) {
        // Showing the title already on screen does nothing.
        if (fragment == getCurrentFragment()) {
            return;
        }
        // A title shown before moves to the end, so each title is held once, e.g. A, B, C, then B
        // gives A, C, B.
        shown.remove(fragment);
        shown.add(fragment);
        show(fragment, activity);
    }

    public Fragment getCurrentFragment() {
        return shown.peekLast();
    }

    /**
     * Shows the previous title, or closes the activity when there is none.
     */
    public void back(FragmentActivity activity) {
        // With one title or none, back leaves the activity.
        if (shown.size() < 2) {
            activity.finish();
            return;
        }
        // The title left is dropped; showing it again adds it anew.
        shown.removeLast();
        show(shown.getLast(), activity);
    }

    /**
     * The singleton keeps the list across activities; clear drops every title.
     */
    public void clear() {
        shown.clear();
    }

    private void show(Fragment fragment, FragmentActivity activity) {
        // Commits at once, so the screen and getCurrentFragment agree when this returns, even
        // after onSaveInstanceState.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.title_container, fragment)
                .commitNowAllowingStateLoss();
    }
}
