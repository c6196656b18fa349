/*
 * Shows the signed-in user's profile, lets each entry be edited, and handles avatar capture and
 * logout. Profile data is reread from UserSession on every resume and after each edit result, and
 * the title-bar text reflects whether all six fields are filled. The avatar flow is a chain of
 * activity results: album (0) or camera (1), then a square crop (2), whose file is Base64-encoded,
 * shown and sent through HttpApiImpl.updateUserInfo. initSavePath must run before any photo
 * action, because the camera and crop steps build file paths from the static savePath.
 */
package com.jalrera.xumi.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.HttpCallback;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.bean.response.UserInfoModel;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.activity.login.LoginActivity;
import com.jalrera.xumi.ui.base.BaseActivity;
import com.jalrera.xumi.ui.base.BaseFragment;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.jalrera.xumi.utils.ActivityStack;
import com.jalrera.xumi.utils.Base64Utils;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.prefs.UserPrefs;
import com.jalrera.xumi.widgets.TitleBar;
import com.jalrera.xumi.widgets.imagview.CircleImageView;

import java.io.File;
import java.io.IOException;

public class UserInfoFragment extends BaseFragment {
	private static final String TAG = "UserInfoFragment";

    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.head_iv)
    CircleImageView mHeadIv;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.userImage_ll)
    LinearLayout mUserImageLl;
    @Bind(R.id.sex_tv)
    TextView mSexTv;
    @Bind(R.id.sex_ll)
    LinearLayout mSexLl;
    @Bind(R.id.birthday_tv)
    TextView mBirthdayTv;
    @Bind(R.id.birthday_ll)
    LinearLayout mBirthdayLl;
    @Bind(R.id.height_tv)
    TextView mHeightTv;
    @Bind(R.id.height_ll)
    LinearLayout mHeightLl;
    @Bind(R.id.weight_tv)
    TextView mWeightTv;
    @Bind(R.id.weight_ll)
    LinearLayout mWeightLl;
    @Bind(R.id.logout_tv)
    TextView mLogoutTv;

    /**
     * Marker views, shown whenever the matching field is empty in the session model and hidden
     * once it is filled.
     */
    @Bind(R.id.head_red_circle)
    View mHeadRedCircle;
    @Bind(R.id.sex_red_circle)
    View mSexRedCircle;
    @Bind(R.id.birthday_red_circle)
    View mBirthdayRedCircle;
    @Bind(R.id.height_red_circle)
    View mHeightRedCircle;
    @Bind(R.id.weight_red_circle)
    View mWeightRedCircle;
    
	/**
	 * Both dialogs are built on first use and then reused for later taps.
	 */
	private Dialog takePhotoDialog;
	private Dialog logoutDialog;
	/**
	 * Static, so it is shared by every instance. It always ends with a separator, so file names
	 * are appended directly, e.g. savePath + "userIcon.jpg".
	 */
	private static String savePath;
	
	/**
	 * Reloaded from the session by refreshUserInfo and isUserInfoComplete. It is also passed to
	 * the edit screens, and its head portrait is set before an upload.
	 */
	private UserInfoModel userInfo;
    private String pageType;
    /**
     * Latest avatar upload, kept so that starting a new upload can cancel the previous one.
     */
    private HttpRequest updateRequest;

	/**
	 * Stores the page type under "type", which onCreate reads back, and opens the container
	 * activity that hosts this fragment.
	 */
	public static void launch(BaseActivity activity, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        FragmentContainerActivity.launch(activity, UserInfoFragment.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the type comes from the launch arguments. On recreation it comes from
        // what onSaveInstanceState stored, so the page mode survives rotation.
        pageType = savedInstanceState == null ? (String) getArguments().getSerializable("type") :
                (String) savedInstanceState.getSerializable("type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", pageType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initData(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initData(inflater, savedInstanceState);

        initSavePath();

        // In "UserInfo_Perfect" mode (case-insensitive) the logout entry is hidden and the title's
        // right text acts as skip/save. In any other mode that right text is hidden instead.
        if ("UserInfo_Perfect".equalsIgnoreCase(pageType)) {
            mLogoutTv.setVisibility(View.GONE);
        } else {
            mTitleBar.getRightTv().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume also picks up the name edit, which is launched without a
        // request code and so never reaches onActivityResult.
        refreshUserInfo();
    }

    /**
     * Copies session data into the views. A null model changes nothing. An empty name falls back
     * to the user name. An empty field keeps its current text and shows its marker, while a filled
     * field switches to the darker color and hides the marker.
     */
    private void refreshUserInfo() {
        userInfo = UserSession.get().getUserInfoModel();

        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getName())) {
                mNameTv.setTextColor(getResources().getColor(R.color.gray_black));
                mNameTv.setText(userInfo.getName());
            } else if (!TextUtils.isEmpty(userInfo.getUserName())) {
                mNameTv.setTextColor(getResources().getColor(R.color.gray_black));
                mNameTv.setText(userInfo.getUserName());
            }

            if (!TextUtils.isEmpty(userInfo.getBirthday())) {
                mBirthdayTv.setText(userInfo.getBirthday());
                mBirthdayTv.setTextColor(getResources().getColor(R.color.gray_black));
                mBirthdayRedCircle.setVisibility(View.GONE);
            } else {
                mBirthdayRedCircle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(userInfo.getWeight())){
                mWeightTv.setTextColor(getResources().getColor(R.color.gray_black));
                mWeightTv.setText(userInfo.getWeight());
                mWeightRedCircle.setVisibility(View.GONE);
            } else {
                mWeightRedCircle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                mHeightTv.setTextColor(getResources().getColor(R.color.gray_black));
                mHeightTv.setText(userInfo.getHeight());
                mHeightRedCircle.setVisibility(View.GONE);
            } else {
                mHeightRedCircle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(userInfo.getGender())) {
                mSexRedCircle.setVisibility(View.GONE);
                mSexTv.setTextColor(getResources().getColor(R.color.gray_black));
                // Any non-empty gender other than "M" (case-insensitive) is shown as female. For
                // example, "m" shows male, while "F" or "x" shows female.
                if ("M".equalsIgnoreCase(userInfo.getGender())) {
                    mSexTv.setText(getResources().getString(R.string.male));
                } else {
                    mSexTv.setText(getResources().getString(R.string.female));
                }
            } else {
                mSexRedCircle.setVisibility(View.VISIBLE);
            }

            String headPortrait = userInfo.getHeadPortrait();
            if (!TextUtils.isEmpty(headPortrait)) {
                // Uploads store the avatar as "data:image/jpg;base64," plus data. "jpg;base64," is
                // found at index 11 and is 11 characters long, so decoding starts at 22. A value
                // without this marker counts as missing and shows the marker.
                String substring = "jpg;base64,";
                int index = headPortrait.indexOf(substring);
                if (index != -1) {
                    mHeadRedCircle.setVisibility(View.GONE);
                    byte[] imgByte = Base64.decode(headPortrait.substring(index + substring.length(), headPortrait.length()), Base64.DEFAULT);
                    mHeadIv.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
                } else {
                    mHeadRedCircle.setVisibility(View.VISIBLE);
                }
            } else {
                mHeadRedCircle.setVisibility(View.VISIBLE);
            }

            // The right title text reads save only when isUserInfoComplete finds all six fields
            // filled; otherwise it reads skip.
            if (isUserInfoComplete()) {
                mTitleBar.getRightTv().setText(getString(R.string.save));
            } else {
                mTitleBar.getRightTv().setText(getString(R.string.skip));
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Left tap finishes the host activity. Right tap opens MainActivity and finishes the
        // current one. Both return early when the fragment is no longer attached.
        mTitleBar.setOnTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftIvClick() {
                super.onLeftIvClick();
                Logger.d(TAG, "TitleBar onLeftIvClick");

                if (UserInfoFragment.this.getActivity() == null) {
                    Logger.d(TAG, "Activity is null");
                    return;
                }

                UserInfoFragment.this.getActivity().finish();
            }

            @Override
            public void onRightTvClick() {
                super.onRightTvClick();
                Logger.d(TAG, "TitleBar onRightTvClick");

                if (UserInfoFragment.this.getActivity() == null) {
                    Logger.d(TAG, "Activity is null");
                    return;
                }

                ((BaseActivity) UserInfoFragment.this.getActivity()).startActivityAndFinish(MainActivity.class);
            }
        });
    }

    /**
     * Request codes 4 to 7 passed here must match the cases in onActivityResult that refresh the
     * view. The name screen uses no code and relies on onResume instead.
     */
    @OnClick({R.id.name_tv, R.id.userImage_ll, R.id.sex_ll, R.id.birthday_ll, R.id.height_ll, R.id.weight_ll, R.id.logout_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_tv:
                UserNameEditFragment.launch((BaseActivity) activity);
                break;
            case R.id.userImage_ll:
                showPhotoChooser();
                break;
            
            case R.id.sex_ll:
                UserSexEditFragment.launchForResult(this, userInfo, 7);
                break;
            
            case R.id.birthday_ll:
                UserBirthEditFragment.launchForResult(this, userInfo, 4);
                break;
            
            case R.id.height_ll:
                UserHeightEditFragment.launchForResult(this, userInfo, 5);
                break;
            
            case R.id.weight_ll:
                UserWeightEditFragment.launchForResult(this, userInfo, 6);
                break;
            
            case R.id.logout_tv:
                showLogoutDialog();
                break;
            
            default:
                break;
        }
    }

    private void showPhotoChooser() {
        // The button listeners read the takePhotoDialog field, which is assigned below before the
        // dialog can ever be shown.
        if (takePhotoDialog == null) {
            View headPicSelectView = LayoutInflater.from(activity).inflate(R.layout.dialog_take_picture, null);
            Button takeBtn = (Button) headPicSelectView.findViewById(R.id.bt_take_pic);
            Button albumBtn = (Button) headPicSelectView.findViewById(R.id.bt_album);

            takeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    takePhotoDialog.dismiss();
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes the full image to userIcon.jpg. Result case 1 rebuilds the
                    // same URI instead of reading the returned intent.
                    intent.putExtra("output", buildFileUri(savePath + "userIcon.jpg"));
                    startActivityForResult(intent, 1);
                }
            });

            albumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    takePhotoDialog.dismiss();
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The picked image's URI comes back through data.getData() under request code
                    // 0.
                    startActivityForResult(intent, 0);
                }
            });

            takePhotoDialog = new AlertDialog.Builder(activity).setView(headPicSelectView).create();
            // Touching outside does not close the dialog, so the user must choose a button or
            // press back.
            takePhotoDialog.setCanceledOnTouchOutside(false);
        }

        if (!takePhotoDialog.isShowing()) {
            takePhotoDialog.show();
        }
    }

    /**
     * Chooses external storage when it is mounted, otherwise internal storage. A failed mkdirs is
     * only logged, so later writes into that directory can still fail.
     */
    private void initSavePath() {

        // Falls back to the app's own files directory when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "bHealth" + File.separator;
        } else {
            savePath = activity.getFilesDir() + File.separator + "bHealth" + File.separator;
        }

        File savePathFile = new File(savePath);
        if (!savePathFile.exists() && !savePathFile.mkdirs()) {
            Logger.w(TAG, savePath + "mkdirs failed!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than OK, such as a cancelled camera or crop, are ignored and leave the
        // profile unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The right title text is recomputed only in the completion mode, because it is hidden
            // in every other mode.
            if ("UserInfo_Perfect".equalsIgnoreCase(pageType)) {
                if (isUserInfoComplete()) {
                    mTitleBar.getRightTv().setText(getString(R.string.save));
                } else {
                    mTitleBar.getRightTv().setText(getString(R.string.skip));
                }
            }

            // 0: album, 1: camera, 2: crop, 4-7: edit screens
            switch (requestCode) {
                case 0:

                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case 1:
                    // The camera result is read from the file the capture intent was told to
                    // write.
                    Uri uri = buildFileUri(savePath + "userIcon.jpg");
                    startPhotoZoom(uri);
                    break;
                case 2:
                    // A null result from extraction is rejected inside uploadHeadPortrait, which
                    // shows a toast instead of uploading.
                    String imgData = extractImageFromIntent(data);
                    uploadHeadPortrait(imgData);
                    break;
                // Each edit screen's result just rereads the session, which the edit screen is
                // expected to have updated.
                case 4:
                    refreshUserInfo();
                    break;
                case 5:
                    refreshUserInfo();
                    break;
                case 6:
                    refreshUserInfo();
                    break;
                case 7:
                    refreshUserInfo();
                    break;
                    
                default:
                    break;
            }
        }

        // The superclass is called for every result, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the system crop activity for the given image. A null URI does nothing, so a pick with
     * no data ends the flow quietly.
     */
    public void startPhotoZoom(Uri uri) {

        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");

            // On Android N and later the source is a content URI, so the cropper needs explicit
            // read/write grants to open it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            intent.putExtra("crop", "true");

            // A 1:1 aspect ratio and a 200×200 output give a square avatar of fixed size.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);

            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            // return-data is false, so the crop result lives only in userIconCrop.jpg, which
            // extractImageFromIntent falls back to.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath + "userIconCrop.jpg")));
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * The data must be longer than 22 characters, the length of "data:image/jpg;base64,", so null
     * or a bare prefix is refused before any request is made.
     */
    private void uploadHeadPortrait(final String imgData) {

        // needs the data-URI prefix plus at least one character of image data
        if (imgData == null || imgData.length() < 23) {
            showToast("获取图片信息错误");
            return;
        }

        Logger.d(TAG, "saveUserInfo imgData:" + imgData);
        if (getActivity() == null) {
            return;
        }

        ((BaseActivity) getActivity()).showProgressDialog("正在保存");
        // Set before the request so the request body carries the new picture; the success handler
        // sets it again before saving the session.
        userInfo.setHeadPortrait(imgData);

        // Any earlier pending upload is marked cancelled, so only the newest picture's request
        // stays active.
        if (updateRequest != null) {
            updateRequest.setCanceled(true);
        }

        updateRequest = HttpApiImpl.get().updateUserInfo(userInfo, new HttpCallback.Listener() {
            @Override
            public void onSuccess(HttpResponse response) {
                UserInfoFragment.this.showToast("保存成功");

                if (UserInfoFragment.this.getActivity() == null) {
                    Logger.d(TAG, "Activity is null");
                    return;
                }

                ((BaseActivity) UserInfoFragment.this.getActivity()).dismissProgressDialog();

                userInfo.setHeadPortrait(imgData);
                // The session is updated only on success, and refreshUserInfo then redraws the
                // avatar and markers from it.
                UserSession.get().setUserInfoModel(userInfo);
                refreshUserInfo();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the session keeps the old avatar, but the image view already shows
                // the cropped picture set during extraction.
                UserInfoFragment.this.showToast("保存失败");

                if (UserInfoFragment.this.getActivity() == null) {
                    Logger.d(TAG, "Activity is null");
                    return;
                }

                ((BaseActivity) UserInfoFragment.this.getActivity()).dismissProgressDialog();
            }
        });
    }

    /**
     * Turns the crop result into a data-URI string and previews it. It returns null when data is
     * null, when no URI is given and the crop file is missing, or when reading the bitmap throws
     * IOException.
     */
    private String extractImageFromIntent(Intent data) {

        if (data == null) {
            return null;
        }

        // An output URI in the result takes priority. Otherwise the crop file written to savePath
        // is used.
        Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        if (uri == null) {
            File imgFile = new File(savePath + "userIconCrop.jpg");
            if (!imgFile.exists()) {
                return null;
            }

            String imgPath = imgFile.getAbsolutePath();
            uri = buildFileUri(imgPath);
        }

        String imgData = null;
        try {
            Bitmap bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            imgData = "data:image/jpg;base64," + Base64Utils.imgToBase64(bmp);

            // The preview is shown before any upload, so it appears even if saving later fails.
            mHeadIv.setImageBitmap(bmp);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return imgData;
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AlertDialog.Builder(activity)
                    .setTitle(null)
                    .setMessage(getString(R.string.whether_logout_login))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            logoutDialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {

                            logoutDialog.dismiss();

                            // The stored creation time is blanked before the session is cleared.
                            UserPrefs.get().saveUserCreatedAt("");
                            logout();
                        }
                    }).create();
        }

        logoutDialog.show();

    }

    private void logout() {
        clearSessionAndGoToLogin();
    }

    /**
     * Auto-login and the session are cleared before LoginActivity starts. The activity stack is
     * cleared last, so no previous screen remains to return to.
     */
    private void clearSessionAndGoToLogin() {

        UserPrefs.get().removeAutoLogin();
        UserSession.get().clear();

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        ActivityStack.get().clear();
    }

    /**
     * Also replaces the userInfo field with the session model. It returns true only when name,
     * weight, height, gender, birthday and head portrait are all non-empty.
     */
    private boolean isUserInfoComplete() {

    	userInfo = UserSession.get().getUserInfoModel();

        return !TextUtils.isEmpty(userInfo.getName())
                && !TextUtils.isEmpty(userInfo.getWeight())
                && !TextUtils.isEmpty(userInfo.getHeight())
                && !TextUtils.isEmpty(userInfo.getGender())
                && !TextUtils.isEmpty(userInfo.getBirthday())
                && !TextUtils.isEmpty(userInfo.getHeadPortrait());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * On Android N and later it returns a FileProvider content URI, because file URIs cannot be
     * passed to other apps there. The authority must match a provider declared for this app that
     * covers the path; older versions use a plain file URI.
     */
    private Uri buildFileUri(String imgPath) {
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), "com.jalrera.xumi.provider", new File(imgPath));
        } else {
            uri = Uri.fromFile(new File(imgPath));
        }

        return uri;
    }
}
