/*
 * Checks the rules of the profile's edit screens. A blank name is refused with a toast and nothing
 * is saved. The weight and birthday wheels open on the stored values, the year wheel limits the
 * months of the current year, and February 2000 has 29 days. A failed save leaves the editor open
 * and the session value unchanged. openEditor clicks a profile row and follows the activity it
 * starts, and serverField reads the first user in the test server's store.
 */
package com.jalrera.xumi.ui.me;

import android.app.Activity;
import android.widget.EditText;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.R;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.ui.base.FragmentContainerActivity;
import com.lx.wheeladap.view.WheelVerticalView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.jalrera.xumi.ui.me.UserInfoFragmentTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class UserEditRulesTest extends AppTestCase {

    private Activity openEditor(FragmentContainerActivity profile, int row) {
        profile.findViewById(row).performClick();
        pass(0);
        return follow(profile);
    }

    private static WheelVerticalView wheel(Activity a, int id) {
        return (WheelVerticalView) a.findViewById(id);
    }

    private String serverField(String key) {
        return server.store().getJSONArray("users").getJSONObject(0).getString(key);
    }

    /** A blank name is refused; the wheels open on the stored values; the birthday wheels allow no future date
     * and know leap Februaries, and the birthday is saved as yyyy年MM月dd日. */
    @Test
    public void editorInputRules() throws Exception {
        signIn();
        FragmentContainerActivity profile = openProfile();
        Activity name = openEditor(profile, R.id.name_tv);
        ((EditText) name.findViewById(R.id.name_et)).setText("   ");
        name.findViewById(R.id.right_tv).performClick();
        pass(0);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // The server still holds the original name, so nothing was sent.
        assertEquals("张伟", serverField("name"));

        // Weight is stored as 72kg and its wheel opens on item 71, so an item index is the value
        // minus one.
        assertEquals(71, wheel(openEditor(profile, R.id.weight_ll), R.id.wv_weight).getCurrentItem());
        Activity birth = openEditor(profile, R.id.birthday_ll);
        WheelVerticalView year = wheel(birth, R.id.wv_year), month = wheel(birth, R.id.wv_month), day = wheel(birth, R.id.wv_day);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel counts back from the current year at index 99, so 1980 sits at 99 -
        // (thisYear - 1980), e.g. 55 in 2024; month index 4 is May and day index 0 the 1st,
        // matching 1980年05月01日.
        assertEquals(99 - (thisYear - 1980), year.getCurrentItem());
        assertEquals(4, month.getCurrentItem());
        assertEquals(0, day.getCurrentItem());
        // At index 99, the current year, the month wheel offers only months up to the present one,
        // so no future month can be picked.
        year.setCurrentItem(99);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, month.getViewAdapter().getItemsCount());
        // 2000 is a leap year: month index 1 is February, its day wheel holds 29 days, and index
        // 28 is the 29th.
        year.setCurrentItem(99 - (thisYear - 2000));
        month.setCurrentItem(1);
        assertEquals(29, day.getViewAdapter().getItemsCount());
        day.setCurrentItem(28);
        birth.findViewById(R.id.right_tv).performClick();
        waitFor("saved", birth::isFinishing);
        // Month and day are zero-padded in the saved text, both on the server and in the session.
        assertEquals("2000年02月29日", serverField("birthday"));
        assertEquals("2000年02月29日", UserSession.get().getUserInfoModel().getBirthday());
    }

    /** BaseEditFragment: a save that fails shows the error, keeps the editor open and the stored value. */
    @Test
    public void failedSaveKeepsEditorAndStoredValue() throws Exception {
        signIn();
        Activity weight = openEditor(openProfile(), R.id.weight_ll);
        wheel(weight, R.id.wv_weight).setCurrentItem(79);
        // With the server stopped the save fails, and the toast must be the server_error string.
        server.stop();
        weight.findViewById(R.id.right_tv).performClick();
        waitFor("error shown", () -> weight.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(weight.isFinishing());
        // 72kg is the value from before the edit; wheel item 79 would have meant 80kg.
        assertEquals("72kg", UserSession.get().getUserInfoModel().getWeight());
    }
}
