package launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanveno.bmks.net.ExamApi;
import com.lanveno.bmks.net.RetrofitCreater;
import com.lanveno.bmks.net.Url;
import com.lanveno.bmks.utils.UserUtils;
import com.valmenix.fzai.exam.R;
import com.valmenix.fzai.exam.auxiliary.AuxiliaryGlobal;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.StandInServer;

/**
 * The start command (run.sh): starts the stand-in server, then one program's launcher activity
 * under Robolectric (system property "launcher"), starts each activity it routes to as the device
 * would, and prints the screen it lands on. Its static helpers are the tests' shared setup and steps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        StandInServer.start();
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = route(Class.forName(System.getProperty("launcher")).asSubclass(Activity.class));
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /**
     * Starts the launcher and every activity started after it, idling the main looper (its clock
     * 100 ms a step, with real time for background threads) until nothing new has been started
     * for four seconds of its clock (the bmks splash waits 3 s), at most 20 s. Returns the last
     * activity started.
     */
    public static Activity route(Class<? extends Activity> launcher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = Robolectric.buildActivity(launcher).setup().get();
        System.out.println("Started: " + launcher.getName());
        long deadline = System.currentTimeMillis() + 20_000;
        int quietSteps = 0;
        while (System.currentTimeMillis() < deadline && quietSteps < 40) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                quietSteps++;
                continue;
            }
            quietSteps = 0;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("Started: " + cls.getName());
        }
        return current;
    }

    /**
     * Resets what the one Robolectric sandbox keeps from test to test while the program would start
     * afresh: the event bus with the old screens' subscribers, ButterKnife's tap guard (re-enabled
     * by the last test's looper, which is gone), FileProvider's roots (the last test's folders), the
     * second-phone mode, and the stand-in server's data. Returns the server.
     */
    public static StandInServer resetSandbox() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AuxiliaryGlobal.setIsAuxiliaryMode(false);
        StandInServer server = StandInServer.start();
        server.reset();
        return server;
    }

    /**
     * Idles the main looper (its clock 100 ms a step, with real time for background threads: OkHttp,
     * RxJava, the stand-in server) until the condition holds; fails after 15 s of real time.
     */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Taps a shown view past the screens' 500 ms double-tap guard (wall clock), then runs what it posted. */
    public static void tap(View view) throws InterruptedException {
        assertTrue(view.isShown());
        Thread.sleep(510);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with this id in an Activity, Dialog or View. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The shown TextView with exactly this text under root, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Row i of the exam screen's subject list, scrolled into view. */
    public static View row(Activity exam, int i) {
        RecyclerView list = exam.findViewById(R.id.mSubjectList);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Logs a bmks user in through the API with an SMS code, as an earlier run of the app would have. */
    public static void bmksLogin(String phone) throws IOException {
        ExamApi api = new RetrofitCreater().createRetrofit(Url.TESTUSER);
        api.getCode(phone).execute();
        JsonObject login = new JsonObject();
        login.addProperty("type", 1);
        login.addProperty("mobile", phone);
        login.addProperty("smsCode", StandInServer.start().lastSmsCode(phone));
        UserUtils.login(phone, api.login(login).execute().body().getData());
    }

    /** The texts of the shown TextViews (buttons included) under the view, in drawing order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
