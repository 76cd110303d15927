package com.valmenix.fzai.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valmenix.fzai.exam.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import launcher.StartApp;

/** The exam program's start: the launcher routes to the main screen, logged out. */
@RunWith(RobolectricTestRunner.class)
public class ExamStartTest {

    @Test
    public void launcherLandsOnMainScreenLoggedOut() throws Exception {
        StartApp.resetSandbox();
        Activity screen = StartApp.route(SplashActivity.class);

        assertTrue(screen instanceof MainActivity);
        // The exam tab is open and asks to log in; the mine tab is hidden behind it.
        List<String> texts = StartApp.visibleTexts(screen.getWindow().getDecorView());
        assertEquals(Arrays.asList("您还未登录，去登录", "首页", "考试", "我的"), texts);
        assertFalse(screen.findViewById(R.id.rl_exam_info).isShown());

        StartApp.tap(screen.findViewById(R.id.ll_mine));
        assertEquals("未登录", StartApp.text(screen, R.id.tv_nick_name));
        assertEquals("未认证", StartApp.text(screen, R.id.tv_auth_already));
        assertTrue(screen.findViewById(R.id.tv_avatar).isShown());
        assertFalse(screen.findViewById(R.id.mBtnLogout).isShown());
        assertFalse(screen.findViewById(R.id.ll_no_login).isShown());
    }
}
