/*
 * Tests the profile screen. It checks that the stored fields are shown and that name, sex and
 * height edits reach the server store and the session through their editors. It also covers the
 * avatar: taken by camera or from the album, cropped, uploaded as base64 and shown, or else
 * refused with the stored avatar kept. openProfile is shared with UserEditRulesTest. edit runs one
 * editor round trip, and writePicture writes a small JPEG wherever the camera, album or crop would
 * leave one.
 */
package com.jalrera.xumi.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.lx.wheeladap.view.WheelVerticalView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoFragmentTest extends AppTestCase {

    /** The profile screen as the Me tab opens it. */
    static FragmentContainerActivity openProfile() throws Exception {
        // Same intent as the Me tab builds: the fragment class name and the type extra.
        Intent intent = new Intent(GlobalContext.getContext(), FragmentContainerActivity.class);
        intent.putExtra("fragmentName", UserInfoFragment.class.getName());
        intent.putExtra("type", "BHealthBridge");
        return launch(FragmentContainerActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject serverUser() {
        return server.store().getJSONArray("users").getJSONObject(0);
    }

    /** Opens the editor behind a row, lets the user act in it, saves, and hands its result back. */
    private void edit(FragmentContainerActivity profile, int row, Consumer<Activity> act) {
        profile.findViewById(row).performClick();
        pass(0);
        // Rows may open their editor for a result or with a plain start; a non-null request means
        // the for-result kind.
        ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
        // A for-result editor is launched from the recorded intent; otherwise follow picks up the
        // plain start.
        Activity editor = asked == null ? follow(profile) : launch(FragmentContainerActivity.class, asked.intent);
        act.accept(editor);
        editor.findViewById(R.id.right_tv).performClick();
        waitFor("saved", editor::isFinishing);
        // Every editor save ends with the same 保存成功 toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        if (asked != null) {
            // Delivers RESULT_OK to the profile by hand, because Robolectric does not route
            // results itself; the later checks on the profile's rows depend on it.
            shadowOf(profile).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        }
    }

    /** The profile shows the stored fields; name, sex and height edits land on the server and locally. */
    @Test
    public void profileShowsAndEditsFields() throws Exception {
        signIn();
        final FragmentContainerActivity profile = openProfile();
        assertEquals("张伟", text(profile, R.id.name_tv));
        assertEquals("男", text(profile, R.id.sex_tv));
        assertEquals("1980年05月01日", text(profile, R.id.birthday_tv));
        assertEquals("175cm", text(profile, R.id.height_tv));
        assertEquals("72kg", text(profile, R.id.weight_tv));

        // Surrounding spaces are dropped before saving, so the server and session get 李雷.
        edit(profile, R.id.name_tv, e -> ((EditText) e.findViewById(R.id.name_et)).setText(" 李雷 "));
        assertEquals("李雷", serverUser().getString("name"));
        assertEquals("李雷", UserSession.get().getUserInfoModel().getName());

        // Sex is saved as the code F on the server and shown as 女 on the profile.
        edit(profile, R.id.sex_ll, e -> e.findViewById(R.id.ll_female).performClick());
        assertEquals("F", serverUser().getString("gender"));
        assertEquals("女", text(profile, R.id.sex_tv));

        // Height item 179 saves 180cm: as for weight, the item index is the value minus one.
        edit(profile, R.id.height_ll, e -> ((WheelVerticalView) e.findViewById(R.id.wv_height)).setCurrentItem(179));
        assertEquals("180cm", serverUser().getString("height"));
        assertEquals("180cm", UserSession.get().getUserInfoModel().getHeight());
        assertEquals("180cm", text(profile, R.id.height_tv));
        // The name from the first edit survives the later edits in the session.
        assertEquals("李雷", UserSession.get().getUserInfoModel().getName());
    }

    /** Camera picture -> crop -> uploaded as base64 and shown. */
    @Test
    public void avatarFromCameraIsCroppedUploadedAndShown() throws Exception {
        grantPhoneSetup();
        signIn();
        FragmentContainerActivity profile = openProfile();
        ImageView head = (ImageView) profile.findViewById(R.id.head_iv);
        // Keeps the drawable shown before, so the check can prove that a new one replaced it.
        Object before = head.getDrawable();
        profile.findViewById(R.id.userImage_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_take_pic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture is written at bHealth/userIcon.jpg under external storage before the camera
        // result arrives with null data, so the screen has to find it as a file.
        writePicture(new File(Environment.getExternalStorageDirectory(), "bHealth/userIcon.jpg"));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The camera result leads straight to a crop request with the standard crop action.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output file is the Uri given in EXTRA_OUTPUT; the test writes a picture
        // there, as a crop would.
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("upload", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The upload is a data URI with the jpg base64 prefix, kept in the HeadPortiat field.
        assertTrue(serverUser().getString("HeadPortiat").startsWith("data:image/jpg;base64,"));
        // The session holds the same text as the server, compared without surrounding whitespace.
        assertEquals(serverUser().getString("HeadPortiat").trim(), UserSession.get().getUserInfoModel().getHeadPortrait().trim());
        assertTrue(head.getDrawable() instanceof BitmapDrawable);
        assertNotSame(before, head.getDrawable());
    }

    /** Album path: a crop that left no picture is refused; a failed upload says so and keeps the stored avatar. */
    @Test
    public void avatarCropWithoutPictureOrFailedUploadChangesNothing() throws Exception {
        grantPhoneSetup();
        signIn();
        // The avatar text before any change, for the final comparison.
        String stored = serverUser().getString("HeadPortiat");
        FragmentContainerActivity profile = openProfile();
        ShadowActivity.IntentForResult crop = pickFromAlbum(profile);
        // This crop returns OK without any file at its output path, which is refused with
        // 获取图片信息错误.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals("获取图片信息错误", ShadowToast.getTextOfLatestToast());

        // The second round writes the cropped file but stops the server, so the upload fails with
        // 保存失败 and the session keeps the stored avatar.
        crop = pickFromAlbum(profile);
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        server.stop();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        waitFor("upload failed", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored.trim(), UserSession.get().getUserInfoModel().getHeadPortrait().trim());
    }

    /**
     * Clicks the avatar row, chooses the album in the dialog and answers the album request with a
     * written picture's file Uri. It returns the crop request that follows, so the caller decides
     * whether a cropped file exists.
     */
    private ShadowActivity.IntentForResult pickFromAlbum(FragmentContainerActivity profile) throws Exception {
        profile.findViewById(R.id.userImage_ll).performClick();
        pass(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        // The album picture is written at DCIM/p.jpg under external storage and handed back as a
        // file Uri.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg");
        writePicture(picture);
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /**
     * Creates missing folders, then saves a 20x20 ARGB bitmap as JPEG at quality 90; any write
     * error reaches the test as an exception.
     */
    private static void writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

}
