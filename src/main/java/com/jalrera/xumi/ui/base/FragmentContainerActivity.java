/*
 * Generic host activity that shows a single fragment chosen by class name at launch time. The
 * launch helpers store the fragment class name in the extras under "fragmentName", and the
 * launchForResult variants deliver results to the calling fragment or activity. onCreate reads the
 * name back, creates the fragment by reflection, passes it all the extras as arguments, and places
 * it in frag_container without back stack or animation. Back presses go to the fragment's
 * backStack when it is a BaseFragment.
 */
package com.jalrera.xumi.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalrera.xumi.R;

import java.lang.reflect.Method;

public class FragmentContainerActivity extends BaseActivity {
    private boolean showSystemBar = true;

    public static void launch(BaseActivity activity, Class<? extends Fragment> clazz, Bundle bundle){
        // A null bundle is replaced; otherwise the key is added to the caller's own bundle.
        if (bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("fragmentName", clazz.getName());
        activity.startActivity(FragmentContainerActivity.class, bundle);
    }
    public static void launchForResult(Fragment fragment, Class<? extends Fragment> clazz, Bundle bundle, int requestCode){
        if (bundle == null){
            bundle = new Bundle();
        }
        FragmentActivity act = fragment.getActivity();
        bundle.putString("fragmentName", clazz.getName());
        Intent intent = new Intent();
        intent.setClass(act, FragmentContainerActivity.class);
        intent.putExtras(bundle);
        // Started from the fragment, so the result comes back to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void launchForResult(BaseActivity activity, Class<? extends Fragment> clazz,
                                       Bundle bundle, int requestCode){
        if (bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("fragmentName", clazz.getName());
        Intent intent = new Intent();
        intent.setClass(activity, FragmentContainerActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(BaseActivity activity, Class<? extends Fragment> clazz, Bundle bundle,
                              boolean showSystemBar){
        if (bundle == null){
            bundle = new Bundle();
        }
        bundle.putString("fragmentName", clazz.getName());
        // This overload also stores the showSystemBar choice under "fragmentShowSystemBar".
        bundle.putBoolean("fragmentShowSystemBar", showSystemBar);
        activity.startActivity(FragmentContainerActivity.class, bundle);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    public void setShowSystemBarColor(boolean showSystemBar){
        this.showSystemBar = showSystemBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the layout with frag_container is already set before the
        // fragment is added.
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        Fragment fragment = null;

        if (it != null){
            String name = it.getStringExtra("fragmentName");
            try {
                Class cls = Class.forName(name);
                // The fragment class needs a public no-argument constructor. Any failure,
                // including a missing name, is caught and printed, and the container then stays
                // empty.
                fragment = (Fragment) cls.newInstance();
                Method method = cls.getMethod("setArguments", Bundle.class);
                // The arguments are the whole extras bundle, so the fragment also sees the
                // "fragmentName" key.
                method.invoke(fragment, it.getExtras());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fragment != null){
            // With 0 pops, no back stack and no animation, the fragment becomes the only content;
            // replaceFragment also records it as currentFragment when it is a BaseFragment.
            replaceFragment(R.id.frag_container, 0, fragment, false, null, false);
        }

    }

    @Override
    public void onBackPressed() {
        // currentFragment is set only for BaseFragment subclasses. For any other fragment type,
        // the default back handling closes the activity.
        if (currentFragment != null){
            currentFragment.backStack();
        }else {
            super.onBackPressed();
        }
    }
}
