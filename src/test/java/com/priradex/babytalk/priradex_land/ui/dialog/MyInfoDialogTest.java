/*
 * Tests the profile dialog opened by tapping the avatar on the main screen after a login against
 * the stub server. tapAvatar() logs in once and waits for the profile to load. One test edits the
 * name, sex and birthday, saves them, and reopens the dialog to check them. The other picks a
 * picture in the avatar screen, uploads it, and checks the dialog's header loads the uploaded
 * file.
 */
package com.priradex.babytalk.priradex_land.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.widget.*;

import com.priradex.babytalk.priradex_land.*;
import com.priradex.babytalk.priradex_land.bean.InClassInfo;
import com.priradex.babytalk.priradex_land.ui.activity.*;
import com.priradex.stubserver.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;

/** J10 profile and J11 avatar, from the avatar on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoDialogTest {
    private ApiServer server;
    private MainActivity main;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the avatar (once the profile is loaded) and returns the dialog. */
    private MyInfoDialog tapAvatar() throws Exception {
        if (main == null) {
            Host.app();
            server = Host.server();
            // The shared static is cleared so that the wait below only ends once this login has
            // loaded the profile.
            InClassInfo.avatar = null;
            main = Robolectric.buildActivity(MainActivity.class, Host.signIn("13800000001", "123456")).setup().get();
            assertTrue(Host.idleUntil(() -> InClassInfo.avatar != null, 10000));
        }
        main.findViewById(R.id.iv_avatar).performClick();
        // The supplier never holds, so this only runs the clock for 40 ms to let the dialog show.
        Host.idleUntil(() -> false, 40);
        return (MyInfoDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id, String toast) {
        d.findViewById(id).performClick();
        // Waits up to 5 s until the latest toast has the given text, which also covers replies
        // from the server.
        assertTrue(Host.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void profileEditSavesNameSexBirthdayAndUpdatesMainScreen() throws Exception {
        MyInfoDialog d = tapAvatar();
        assertEquals("小明", text(d, R.id.et_name));
        assertEquals("13800000001", text(d, R.id.tv_phone));
        assertEquals("2016-5-1", text(d, R.id.ed_age));
        ((EditText) d.findViewById(R.id.et_name)).setText(" ");
        click(d, R.id.bt_update, "昵称不能为空");
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.et_name)).setText("小明明");
        d.findViewById(R.id.checkbox_girl).performClick();
        assertFalse(((CheckBox) d.findViewById(R.id.checkbox_boy)).isChecked());
        d.findViewById(R.id.ed_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 gives March, shown as 2015-3-5.
        picker.updateDate(2015, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> text(d, R.id.ed_age).equals("2015-3-5"), 1000));
        click(d, R.id.bt_update, "上传资料成功");
        assertFalse(d.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(d)); // closed: no longer told of avatar changes

        // The dialog is built again from the main screen's profile, so the saved values must
        // appear there.
        MyInfoDialog again = tapAvatar(); // from MainActivity's profile, which EventInfo updated
        assertEquals("小明明", text(again, R.id.et_name));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_girl)).isChecked());
        assertEquals("2015-3-5", text(again, R.id.ed_age));
    }

    @Test
    public void avatarPickedAndUploadedRefreshesTheDialogHeader() throws Exception {
        MyInfoDialog d = tapAvatar();
        d.findViewById(R.id.iv_header).performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue(intent.getStringExtra("url").endsWith("/avatar_boy.png"));
        AvatarActivity avatar = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
        // Saving before choosing a picture only shows a toast.
        avatar.findViewById(R.id.bt_save).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());

        avatar.findViewById(R.id.tv_pick).performClick();
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.fromFile(new File("stubs/server/static/avatar_girl.png")); // a real picture
        // The picked file is returned as the picker's result, which is how the avatar screen
        // learns of it.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        avatar.findViewById(R.id.bt_save).performClick();
        assertTrue(Host.idleUntil(avatar::isFinishing, 5000));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());

        // EventAvatarInfo had the dialog load the uploaded picture into its header
        Object request = ((ImageView) d.findViewById(R.id.iv_header)).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Glide keeps its request in the view's tag, and reflection reads the request's model
        // field, which holds the URL being loaded.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // The URL must point to the stub's avatars folder, with a digits part and any file
        // extension.
        assertTrue(String.valueOf(model.get(request)).matches(".*/files/avatars/u10001_\\d+\\.\\w+"));
    }
}
