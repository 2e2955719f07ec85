package com.dalvenex.mists.trainer.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.List;

/**
 * 在容器中切换 Fragment
 */
public class FragmentUtils {

    /**
     * Shows the fragment of class list.get(position) in the container and hides the other
     * fragments of the list there. Each class is created once, with the bundle as its arguments,
     * and found again by its class name as tag.
     */
    public static void showFragment(Context context, FragmentManager fm, View container, int position,
                                    List<Class<? extends Fragment>> list, Bundle bundle) {
        // position must be a valid index into list.
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            // Only fragments already added under a listed tag are hidden; others in the container
            // are left alone.
            Fragment other = fm.findFragmentByTag(list.get(i).getName());
            if (i != position && other != null) {
                transaction.hide(other);
            }
        }
        String tag = list.get(position).getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            // The bundle is used only here, on first creation; later calls for the same class
            // ignore it.
            fragment = Fragment.instantiate(context, tag, bundle);
            transaction.add(container.getId(), fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Does not throw after the activity has saved its state, but then the change may be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }
}
