/*
 * Drives the class list screen end to end under Robolectric: each test signs in against the
 * ApiServer from Host.server(), builds MainActivity and waits in start until the list fragment has
 * loaded. The helpers view, list, pull and enter look up whatever fragment sits in
 * fragment_content, so they act on the page shown at the moment they run. The static
 * InClassInfo.leftNormalClsHour is state shared by the app and the tests; it is reset before each
 * start and set by hand to steer the empty-list text. tearDown stops the server that start
 * created.
 */
package com.priradex.babytalk.priradex_land.ui.frgament;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priradex.babytalk.priradex_land.*;
import com.priradex.babytalk.priradex_land.bean.*;
import com.priradex.babytalk.priradex_land.ui.activity.*;
import com.priradex.babytalk.priradex_land.ui.adapter.*;
import com.priradex.stubserver.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.lang.reflect.*;

/** J7 class lists, J8 entering a class, J13 the star rank page, after a real login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-mdpi")
public class ClassListFragmentTest {
    private ApiServer server;
    private MainActivity main;

    @After
    public void tearDown() {
        server.stop();
    }

    private View start(String phone, String password) throws Exception {
        Host.app();
        server = Host.server();
        // Reset to -1 so the wait below passes only once the app has stored a fresh value of 0 or
        // more; the field is static and would otherwise keep the previous test's value.
        InClassInfo.leftNormalClsHour = -1;
        main = Robolectric.buildActivity(MainActivity.class, Host.signIn(phone, password)).setup().get();
        // Drops the activities started while signing in and setting up, so only launches made
        // later by a test are seen.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        // Waits up to 10 s for three things at once: the hours are known, the fragment has a view,
        // and the list has at least one row or the empty text is shown.
        assertTrue(Host.idleUntil(() -> InClassInfo.leftNormalClsHour >= 0 && view() != null
                && (list().getChildCount() > 0 || view().findViewById(R.id.tv_empty).isShown()), 10000));
        return view();
    }

    private View view() {
        // Looks the fragment up on every call, so after navigation it returns the new page's view;
        // that view is null while the page has none.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView();
    }

    private RecyclerView list() {
        return view().findViewById(R.id.rl_classlist);
    }

    /** Drags the list down by 300 px as a finger would and waits for the reload. */
    private void pull() throws Exception {
        SwipeRefreshLayout swipe = view().findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        // Four events 16 ms apart at x 100: down at y 20, moves to 40 and then 320, and up at 320,
        // so the finger travels 300 px from the down point.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {20, 40, 320, 320};
        for (int i = 0; i < 4; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, actions[i], 100, ys[i], 0));
        // The spinner must already be running when the finger lifts, or the drag did not trigger a
        // refresh.
        assertTrue(swipe.isRefreshing());
        // A condition that never holds keeps idleUntil going for the whole 300 ms, so the spinner
        // animation can play.
        Host.idleUntil(() -> false, 300);
        // Robolectric plays the spinner's animation but never calls View.onAnimationEnd, where the layout notifies
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        circle.setAccessible(true);
        end.setAccessible(true);
        // Neither the field nor the method is public, so both are opened with setAccessible before
        // the hook is called on the circle view.
        end.invoke(circle.get(swipe));
        // The refresh counts as done only when the app stops the spinner after its reload, which
        // may take up to 10 s.
        assertTrue(Host.idleUntil(() -> !swipe.isRefreshing(), 10000));
        Host.idleUntil(() -> false, 100); // layout
    }

    /** Clicks "进入课堂" on the card of class clsRcdId. */
    private void enter(int clsRcdId) {
        int p = 0;
        while (((ClassListAdpater) list().getAdapter()).getData().get(p).getClsRcdId() != clsRcdId) p++;
        // findViewHolderForAdapterPosition gives a holder only for a row that is laid out, so the
        // card must be on screen.
        list().findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.tv_enterClass).performClick();
    }

    @Test
    public void listsLoadAfterLoginRefreshOnPullAndShowNoNetworkRow() throws Exception {
        start("13800000001", "123456");
        RecyclerView finished = view().findViewById(R.id.rl_finish_class);
        // start waits only for the upcoming list, so the finished list gets its own wait for its 3
        // rows.
        assertTrue(Host.idleUntil(() -> finished.getChildCount() == 3, 5000));
        assertEquals(3, list().getAdapter().getItemCount()); // 30001, 30002 (cancelled), 30003
        pull();
        // Read after the pull, so the star count comes from the reloaded data.
        assertEquals("12", ((TextView) view().findViewById(R.id.tv_star)).getText().toString());
        assertEquals("Hello!", ((TextView) list().getChildAt(0).findViewById(R.id.tv_lesson_title)).getText().toString());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) d.dismiss(); // update offer
        Host.idleUntil(() -> false, 1000); // pictures
        Host.screenshot(main, "classlist");

        // With the server down, the next pull's request fails and the fragment switches to
        // NoNetworkAdapter.
        server.stop();
        pull();
        assertTrue(list().getAdapter() instanceof NoNetworkAdapter);
    }

    @Test
    public void emptyListAsksToBookOrToBuy() throws Exception {
        start("13800000003", "654321"); // no classes, 8 hours left
        TextView empty = view().findViewById(R.id.tv_empty);
        // With no classes the list is INVISIBLE and, since 8 hours are left, the text offers
        // booking.
        assertEquals(View.INVISIBLE, list().getVisibility());
        assertTrue(empty.getText().toString().startsWith("您还未预约课程哦"));
        InClassInfo.leftNormalClsHour = 0; // as getInfo stores it for a user without hours
        // After the pull the same empty list offers buying instead, because the hours now read 0.
        pull();
        assertTrue(empty.getText().toString().startsWith("您的课时不足哦"));
    }

    @Test
    public void enterClassOnlyFromFiveMinutesBeforeAndNotWhenCancelled() throws Exception {
        start("13800000001", "123456");
        ShadowActivity shadow = shadowOf(main);
        enter(30003); // in 2 h
        // The refusal for a class 2 h ahead is a toast that comes at once, without any wait.
        assertEquals("课前五分钟才能进入课堂哦~", ShadowToast.getTextOfLatestToast());
        enter(30002);
        // The cancelled class is refused only after a wait of up to 5 s, and no classroom is
        // started.
        assertTrue(Host.idleUntil(() -> "课程已取消".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadow.peekNextStartedActivityForResult());

        enter(30001); // in 2 min
        assertTrue(Host.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // The classroom is started for a result with request code 2, carrying the class id and the
        // serialized ClassInfo.
        assertEquals(2, next.requestCode);
        assertEquals(TeachClassActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(30001, next.intent.getIntExtra("ClassId", 0));
        assertEquals("Miss Amy", ((ClassInfo.DataBean) next.intent.getSerializableExtra("ClassInfo")).getTeacher().getNickname());
    }

    @Test
    public void rankIconOpensStarRankPageAndTipShowsThreeTimesOnly() throws Exception {
        UserProfileManger.getInstance().setShowStarsRankTimes(2); // this start is the third time
        start("13800000001", "123456");
        assertEquals(View.VISIBLE, view().findViewById(R.id.fl_tips).getVisibility());
        // Closing the tip sets it to GONE within 2 s.
        view().findViewById(R.id.iv_close).performClick();
        assertTrue(Host.idleUntil(() -> view().findViewById(R.id.fl_tips).getVisibility() == View.GONE, 2000));

        view().findViewById(R.id.iv_rank).performClick();
        assertTrue(Host.idleUntil(() -> view().findViewById(R.id.web_rank) != null, 2000));
        // The rank page loads the rank URL with the token appended after Uri.encode.
        assertEquals(Constant.getStarRankUrl() + Uri.encode(UserProfileManger.getInstance().getToken()),
                shadowOf((android.webkit.WebView) view().findViewById(R.id.web_rank)).getLastLoadedUrl());

        // Back returns to the class list; the test waits until fl_tips exists again, then 400 ms
        // more before it reads the tip's visibility.
        main.onBackPressed();
        assertTrue(Host.idleUntil(() -> view() != null && view().findViewById(R.id.fl_tips) != null, 2000));
        Host.idleUntil(() -> false, 400);
        assertEquals(View.GONE, view().findViewById(R.id.fl_tips).getVisibility()); // the fourth time
    }
}
