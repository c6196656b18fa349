/*
 * Wraps one FragmentManager so several show, hide and add steps go into a single
 * FragmentTransaction kept in a field. Callers must call beginTransaction first, then the show and
 * hide methods, then commitAllowingStateLoss; any step before beginTransaction uses a null
 * transaction.
 */
package com.jalrera.xumi.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalrera.xumi.ui.base.BaseFragment;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public FragmentSwitcher(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
    }

    public void beginTransaction(){
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    /**
     * Looks up the tag first. A fragment already in the manager is shown and the passed fragment
     * is ignored; only when none exists is the passed one added to containerId under that tag, so
     * later calls find it.
     */
    public void showFragment(String fragmentToShow, BaseFragment fragment, int containerId){
        BaseFragment tmpFragment = (BaseFragment)fragmentManager.findFragmentByTag(fragmentToShow);
        if(null == tmpFragment){
            addFragment(fragmentTransaction,containerId,fragment,fragmentToShow);
        }else {
            showFragment(tmpFragment);
        }
    }

    public void showFragment(BaseFragment fragmentToShow){
        fragmentTransaction.show(fragmentToShow);
    }

    private void addFragment(FragmentTransaction fragmentTransaction , int containerId, BaseFragment fragmentToReplace, String tag){
        fragmentTransaction.add(containerId,fragmentToReplace,tag);
    }

    /**
     * An unknown tag is skipped without error.
     */
    public void hideFragment(String fragmentToShow){
        Fragment tmpFragment = fragmentManager.findFragmentByTag(fragmentToShow);
        if(null != tmpFragment){
            fragmentTransaction.hide(tmpFragment);
        }

    }

    public void hideFragment(Fragment fragmentToShow){
        fragmentTransaction.hide(fragmentToShow);

    }

    /**
     * Commits even after the host's state is saved, without throwing, though the change can then
     * be lost on restore.
     */
    public void commitAllowingStateLoss(){
        fragmentTransaction.commitAllowingStateLoss();
    }

}
