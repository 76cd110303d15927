/*
 * Drives the bmks launcher screen under Robolectric and checks where it routes. A first start
 * opens the agreement screen and fills in a UUID, a stored agreement flag opens login, and a login
 * made through StartApp opens MainActivity. Each test goes through start(), which builds the
 * splash, moves the main looper three seconds on so its delayed step runs, and reads the intent it
 * started. The last test then builds MainActivity from that intent, checks its tab bar and index
 * fragment, and recreates it to check that the selected tab and the tab fragments come back.
 */
package com.lanveno.bmks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.lanveno.bmks.fragment.IndexFragment;
import com.lanveno.bmks.ui.AgreeActivity;
import com.lanveno.bmks.ui.MainActivity;
import com.lanveno.bmks.ui.activity.LoginActivity;
import com.lanveno.bmks.ui.activity.SplashActivity;
import com.lanveno.bmks.utils.CommonUtil;
import com.lanveno.bmks.utils.UserUtils;
import com.lanveno.bmks.widget.TabBar_Mains;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import launcher.StartApp;

/**
 * The bmks launcher's start-up routing: agreement on a first start, login once agreed, the main
 * screen with its four tabs once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class BmksStartTest {

    /** Starts the launcher, lets its delay run out and returns the screen it opened. */
    private Intent start() {
        // setup() takes the splash through create, start and resume, so whatever it posts for
        // later is queued on the main looper before idling.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's paused looper runs nothing posted with a delay until its clock is moved.
        // Three seconds is enough for the splash to route, as the finishing check below requires.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsTheAgreement() {
        // With no agreement flag stored, the launcher opens AgreeActivity, and by then UserUtils
        // already returns a non-empty UUID.
        assertEquals(AgreeActivity.class.getName(), start().getComponent().getClassName());
        assertFalse(UserUtils.getUUID().isEmpty());
    }

    @Test
    public void agreedStartShowsLogin() {
        // The "isagree" shared-preferences flag is what moves the route past the agreement to
        // login.
        CommonUtil.putBoolean2SP("isagree", true);
        assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Finishing before the delay runs out, as Back would, and then running the remaining
        // lifecycle steps must leave the pending route unused: nothing is started even after the
        // full three seconds.
        splash.get().finish(); // Back
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void loggedInStartShowsTheMainScreenWithItsFourTabs() throws Exception {
        // Adds one record (type 2, commitStatus 0, no videos) to the first bmks user's records in
        // the freshly reset sandbox data before logging in, so the upload tab has data when it
        // loads.
        StartApp.resetSandbox().data().getAsJsonObject("bmks").getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("records")
                .add(JsonParser.parseString("{recordId:'R1',appId:'A1',recordType:2,commitStatus:0,videos:[]}"));
        StartApp.bmksLogin("13900000001");
        Intent next = start();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The splash's own intent is passed on, so any extras it set reach MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        String[] labels = {"首页", "考场", "上传", "我的"};
        int[] ids = {R.id.tab_index, R.id.tab_kaochang, R.id.tab_upload, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            TabBar_Mains tab = main.findViewById(ids[i]);
            assertTrue(tab.isShown());
            assertEquals(labels[i], tab.getText().toString());
            // On a fresh start only the first tab, index, is selected.
            assertEquals(i == 0, tab.isSelected());
        }
        Fragment index = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_INDEX);
        assertTrue(index instanceof IndexFragment);
        assertEquals(View.VISIBLE, index.getView().getVisibility());

        // recreated (e.g. after the process was reclaimed) it comes back on the tab it showed, with
        // the tabs' fragments it had, their pages keeping their record type
        main.findViewById(R.id.tab_upload).performClick();
        shadowOf(getMainLooper()).idle();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(getMainLooper()).idle();
        // recreate() builds a new activity instance, so main must be reassigned. The mine tab,
        // clicked last, must come back selected.
        main = controller.recreate().get();
        assertTrue(((TabBar_Mains) main.findViewById(R.id.tab_mine)).isSelected());
        assertFalse(((TabBar_Mains) main.findViewById(R.id.tab_index)).isSelected());
        main.findViewById(R.id.tab_upload).performClick();
        shadowOf(getMainLooper()).idle();
        // After index, upload and mine have been visited, there are three fragments in the main
        // container: recreation restored the existing fragments rather than adding second copies.
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.framelayout_mains).count());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // fetches the upload tab's first page.
        View formal = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_UPLOAD).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        // The page fills its content later, so the test idles until a view with that text appears.
        StartApp.idleUntil("the formal exam", () -> StartApp.withText(formal, "表演") != null);
    }
}
