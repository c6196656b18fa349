/*
 * Base activity that gives every screen a fixed startup sequence, shared helpers and a few
 * app-wide behaviours. onCreate runs initView, then preInit, initData and initEvents. initView
 * registers the activity with ActivityStack, inflates the layout and binds ButterKnife, so
 * subclasses can use bound views in the later hooks. The class also provides navigation shortcuts,
 * toasts, one reused progress dialog, and fragment transactions that tolerate state loss. It
 * handles HTTP error toasts, volume keys routed to AudioControl, and a font scale fixed at the
 * default. On every resume it warns if the developer option "Don't keep activities" is on.
 */
package com.jalrera.xumi.ui.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lt.volley.http.error.VolleyError;
import com.jalrera.xumi.R;
import com.jalrera.xumi.errors.HttpCodeMapper;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.audio.AudioControl;
import com.jalrera.xumi.common.handler.ActivityHandler;
import com.jalrera.xumi.utils.ActivityStack;
import com.jalrera.xumi.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Captured once when the object is constructed; only replaceFragment and backStackCount use
     * it, while the other fragment helpers call getSupportFragmentManager each time.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private FragmentTransaction fragmentTransaction;
    /**
     * Last BaseFragment passed through setCurrentFragment; nulled when backStackCount pops at
     * least one entry and in onDestroy.
     */
    protected BaseFragment currentFragment;
    /**
     * Set at the start of onDestroy and read by fragments through isDestory, so they can stop
     * touching a dying host.
     */
    private boolean destroyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first: it sets the content view and binds ButterKnife, so initData
        // and initEvents can use bound fields.
        initView();
        preInit();
        initData(savedInstanceState);
        initEvents();
    }
    protected void initView() {
        ActivityStack.get().addActivity(this);
        // A layout id of 0 means the subclass sets no content view here; ButterKnife is still
        // bound afterwards.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        if (usesButterKnife()) {
            ButterKnife.bind(this);
        }
        setStatusBarTranslucent();
    }
    @TargetApi(19)
    protected void setStatusBarTranslucent() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Empty hook that runs after the views are bound and before initData.
     */
    protected void preInit(){
    }
    protected abstract void initData(Bundle savedInstanceState);
    protected abstract void initEvents();
    protected abstract int getLayoutId();
    /**
     * Subclasses that return false must also do so consistently, because onDestroy checks the same
     * method before unbinding.
     */
    protected boolean usesButterKnife() {
        return true;
    }
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // putExtras needs a non-null bundle here, unlike startActivityClearTop, which skips a null
        // bundle.
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }
    public void startActivityAndFinish(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
    }
    public void startActivityClearTop(Class c, Bundle bundle) {
        Intent intent = new Intent(this, c);
        // If the target already exists in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a new copy; this activity then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }
    protected boolean shouldCheckCloseActivity(){
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed by returning true, so the system volume UI does not react;
        // AudioControl adjusts the app's own volume instead. Every other key goes to the default
        // handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Logger.debug("BaseActivity", "KEYCODE_VOLUME_UP");
                AudioControl.get().raiseVoice();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Logger.debug("BaseActivity", "KEYCODE_VOLUME_DOWN");
                AudioControl.get().lowerVoice();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the warning returns each time the user comes back with the
        // option still enabled; subclasses can opt out.
        if (shouldCheckCloseActivity()) {
            checkCloseActivityOpen();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (isAppOnForeground()) {
            Logger.debug("BaseActivity", "App is active");
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            Logger.debug("BaseActivity", "App is not active");
        }
    }
    @Override
    protected void onDestroy() {
        // The flag is set and the dialogs are dismissed before super.onDestroy, so the dialog
        // windows are closed while the activity window still exists.
        destroyed = true;
        dismissProgressDialog();
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        super.onDestroy();
        if (usesButterKnife()) {
            ButterKnife.unbind(this);
        }
        currentFragment = null;
    }
    public boolean isDestory() {
        return destroyed;
    }
    public void showToastShort(String msg) {
        // Uses the global context, so the toast does not hold a reference to this activity.
        Toast.makeText(GlobalContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
    public void showToastShort(int msgId) {
        Toast.makeText(GlobalContext.getContext(), msgId, Toast.LENGTH_SHORT).show();
    }
    public void showToastLong(String msg) {
        Toast.makeText(GlobalContext.getContext(), msg, Toast.LENGTH_LONG).show();
    }
    private ProgressDialog progressDialog;
    @TargetApi(17)
    protected void showCancelableProgressDialog(String msg, boolean cancelable) {
        // Only one dialog exists per activity. The first call creates it with no title and a
        // determinate style. Later calls only change the message and show it again, so the
        // cancelable flag applies only to the first creation.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, msg, false, cancelable); //第二个参数是提示的标题，通常为空。第三个参数是提示的消息。
        } else {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
        progressDialog.setCanceledOnTouchOutside(false);//阻止触摸消失
    }
    public void showProgressDialog(String msg) {
        showCancelableProgressDialog(msg, false);
    }
    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    public void hideKeyboard() {
        // Without a focused view there is no window token to close the keyboard from, so nothing
        // happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    public void showFragment(Fragment fragment) {
        // The commitAllowingStateLoss variants avoid an exception when they run after the state
        // has been saved, but a change made then may be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }
    public void addFragment(@IdRes int id, Fragment fragment, @Nullable String tag) {
        getSupportFragmentManager().beginTransaction().add(id, fragment, tag).commitAllowingStateLoss();
    }
    public void addFragment(@IdRes int id, Fragment fragment) {
        // The default tag is the fragment's simple class name, the same tag replaceFragment uses.
        addFragment(id, fragment, fragment.getClass().getSimpleName());
    }
    public void replaceFragment(@IdRes int id, int bakStack, Fragment fragment,
                                boolean addToBackStack, Bundle data) {
        // This overload always plays the slide animations.
        replaceFragment(id, bakStack, fragment, addToBackStack, data, true);
    }
    public void replaceFragment(@IdRes int id, int bakStack, Fragment fragment,
                                boolean addToBackStack, Bundle data, boolean animation) {
        // Clamps the requested number of pops to the back-stack size. For example, with 2 entries
        // and bakStack 5, only 2 pops are queued. When the stack is empty, no clamping happens and
        // the loop runs bakStack times.
        if (fragmentManager.getBackStackEntryCount() != 0
                && bakStack > fragmentManager.getBackStackEntryCount()) {
            bakStack = fragmentManager.getBackStackEntryCount();
        }
        for (int i = 0; i < bakStack; i++) {
            // popBackStack is asynchronous; these pops are queued ahead of the replace transaction
            // committed below.
            fragmentManager.popBackStack();
        }
        // currentFragment is updated before the transaction commits, and only if the fragment is a
        // BaseFragment.
        setCurrentFragment(fragment);
        fragmentTransaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        if (data != null) {
            // A null bundle leaves any arguments the fragment already has.
            fragment.setArguments(data);
        }
        if (animation) {
            // In order: enter and exit for this change, then the enter and exit used when it is
            // popped.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.out_from_left,
                    R.anim.enter_from_left, R.anim.out_from_right);
        }
        /**
         * 参数 id：要替换掉的布局id
         * 参数 Fragment：要添加的Fragment
         * 参数 tag:要添加的Fragment的标识*/
        fragmentTransaction.replace(id, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.debug("BaseActivity", "onAttachFragment:" + fragment.getClass().getSimpleName());
    }
    public void backStackCount(int bakCount) {
        // Same clamping as in replaceFragment: with 3 entries and bakCount 10, 3 pops are queued.
        if (fragmentManager.getBackStackEntryCount() != 0
                && bakCount > fragmentManager.getBackStackEntryCount()) {
            bakCount = fragmentManager.getBackStackEntryCount();
        }
        if (bakCount > 0) {
            currentFragment = null;
        }
        for (int i = 0; i < bakCount; i++) {
            fragmentManager.popBackStack();
        }
        // After the pops, an empty transaction is committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.commitAllowingStateLoss();
    }
    public void hideFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment)
                    .commitAllowingStateLoss();
        }
    }
    public void removeFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment)
                    .commitAllowingStateLoss();
        }
    }
    public void handleResponseError(VolleyError error) {
        // Without a network response, for example on a timeout or when no connection was made, the
        // generic server_error text is shown.
        if(error!=null&&error.mNetworkResponse!=null){
            int statusCode = error.mNetworkResponse.getStatusCode();
            int messageRes = HttpCodeMapper.getCodeMessage(statusCode);
            String message = null;
            // A value of -1 means HttpCodeMapper has no localized text for this status code, so
            // the server's own status message bytes are decoded as UTF-8. If decoding fails,
            // message stays null.
            if (messageRes == -1) {
                try {
                    message = new String(error.mNetworkResponse.getStatusMessage(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                message = getResources().getString(messageRes);
            }
            Logger.debug("BaseActivity", String.format("http ErrorMessage:%s", message));
            showToastShort(message);
        }else{
            showToastShort(R.string.server_error);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }
    public void setCurrentFragment(Fragment fragment) {
        // Null or non-BaseFragment arguments leave the previous currentFragment in place.
        if (fragment != null && fragment instanceof BaseFragment) {
            this.currentFragment = (BaseFragment) fragment;
        }
    }
    //设置字体不随系统设置而变化
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults resets fontScale to 1.0 along with the other fields. The resources are
        // updated on every call, so text ignores the system font size setting.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    private ActivityHandler handler = new ActivityHandler(this);
    protected Handler getHandler() {
        // Recreates the handler lazily if it was ever cleared; the field initializer normally sets
        // it when the object is constructed.
        if (handler == null) {
            handler = new ActivityHandler(this);
        }
        return handler;
    }
    /**
     * Empty by default; subclasses override it to process messages.
     */
    public void handleMsg(Message msg) {
    }
    private Dialog exitDialog;
    /**
     * 检查用户是否开启了不保留活动选项，如果有，则弹出提示对话框
     */
    public void checkCloseActivityOpen() {
        Logger.debug("BaseActivity", String.format(Locale.ENGLISH,
                "SDK_INT:%d", Build.VERSION.SDK_INT));
        // Defaults to 0, so below API 17, where Settings.Global is not used, the dialog never
        // shows.
        int value = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            value = Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        } else {
            Logger.debug("BaseActivity", "checkCloseActivityOpen not use");
        }
        Logger.debug("BaseActivity", String.format(Locale.ENGLISH,
                "alwaysFinish:%d", value));
        if (value == 1) {
            // Built once and reused across resumes; it cannot be cancelled by the back key or by
            // an outside touch, so the user must pick one of the two buttons.
            if (exitDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                exitDialog = builder
                        .setMessage(
                                "由于您已开启“不保留活动”选项，导致App部分功能无法正常使用。我们建议您点击“设置”按钮，在“开发者选项”中，关闭“不保留活动”选项。")
                        .setCancelable(false)
                        .setNegativeButton("退出应用",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // Finishes the tracked activities, then ends the process.
                                        ActivityStack.get().clear();
                                        System.exit(0);
                                    }
                                })
                        .setPositiveButton("设置",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        Intent i = new Intent(
                                                Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                        // Opens the system developer settings screen, where the
                                        // option can be turned off. The dialog stays open and is
                                        // shown again on the next resume if the option is still
                                        // on.
                                        startActivity(i);
                                    }
                                }).create();
                exitDialog.setCanceledOnTouchOutside(false);//阻止触摸消失
            }
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }
    public boolean isAppOnForeground() {
        // Looks for a running process whose name equals the package name and whose importance is
        // FOREGROUND. A null process list counts as background.
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }
}
