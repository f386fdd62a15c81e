/*
 * Walks the personal centre tab after signing in against the ApiServer from Host. click presses a
 * view and waits until the fragment in fragment_content is of the wanted class, and change fills
 * the three password fields, presses the button and waits for a given toast. The password cases
 * run in order on the same page; only the last succeeds, and a fresh sign-in with the new password
 * proves it. tearDown stops the server.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.priradex.babytalk.priradex_land.*;
import com.priradex.babytalk.priradex_land.ui.activity.MainActivity;
import com.priradex.stubserver.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** J12: the personal centre tab with its password change and account cancellation pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonlCenterFragmentTest {
    private ApiServer server;
    private MainActivity main;

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** Clicks the view id (on the page shown, or on the main screen) and waits for a page of class next. */
    private View click(int id, Class<?> next) {
        View page = shown().getView();
        (page.findViewById(id) != null ? page : main.getWindow().getDecorView()).findViewById(id).performClick();
        // Waits up to 3 s for both the class and a view, because the new fragment can be found
        // before its view exists.
        assertTrue(Host.idleUntil(() -> next.isInstance(shown()) && shown().getView() != null, 3000));
        return shown().getView();
    }

    private void change(View page, String old, String pass, String confirm, String toast) {
        ((EditText) page.findViewById(R.id.et_old_pswd)).setText(old);
        ((EditText) page.findViewById(R.id.et_newpaswd)).setText(pass);
        ((EditText) page.findViewById(R.id.et_newpaswd2)).setText(confirm);
        page.findViewById(R.id.bt_change).performClick();
        // Each case is judged only by its toast; the toasts differ from case to case, so the
        // previous case's toast cannot satisfy this wait.
        assertTrue(Host.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void personalCentreChangesPasswordAndShowsCancelPage() throws Exception {
        Host.app();
        server = Host.server();
        main = Robolectric.buildActivity(MainActivity.class, Host.signIn("13800000001", "123456")).setup().get();
        View centre = click(R.id.rl_personl, PersonlCenterFragment.class);
        assertEquals("13800000001", ((TextView) centre.findViewById(R.id.tv_phone)).getText().toString());

        click(R.id.rl_change_pswd, ChangePswdFragment.class);
        click(R.id.iv_back, PersonlCenterFragment.class);
        View page = click(R.id.rl_change_pswd, ChangePswdFragment.class);
        // A new password of a single space counts as empty.
        change(page, "123456", " ", "abc123", "密码不能为空");
        change(page, "123456", "abc123", "abc124", "两次密码输入不一致");
        change(page, "000000", "abc123", "abc123", "原密码错误"); // the server's check
        change(page, "123456", "abc123", "abc123", "密码更新成功");
        // After the success the app goes back to the centre by itself.
        assertTrue(Host.idleUntil(() -> shown() instanceof PersonlCenterFragment, 3000));
        assertNotNull(Host.signIn("13800000001", "abc123")); // the new password logs in

        page = click(R.id.rl_cancel_account, CancelAccountFragment.class);
        // The cancel page loads Constant.cancelUrl as it is.
        assertEquals(Constant.cancelUrl, shadowOf((WebView) page.findViewById(R.id.web_cancel)).getLastLoadedUrl());
        click(R.id.iv_back, PersonlCenterFragment.class);
    }
}
