package com.fenmetec.ganji.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmetec.ganji.friendship.hz_common_library.manager.LoginManage;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.FriendShipApi;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.HouseRequestHandler;
import com.fenmetec.ganji.friendship.hz_common_library.net.api.network.RequestRunner;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.CoopServer;

/**
 * Starts the server's stand-in for each test, points Constants.URL at it, and drives the app
 * from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc123";

    protected CoopServer server;
    protected final ByteArrayOutputStream sms = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        resetProcessState();
        server = new CoopServer(0, "stubs/seed.json", new PrintStream(sms, true, "UTF-8"));
        Constants.URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Drops what the process holds in memory, as a restart of the app would. */
    public static void resetProcessState() throws Exception {
        for (Class<?> cls : new Class<?>[] { LoginManage.class, UserManage.class }) {
            for (Field field : cls.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Envi.token = null;
    }

    @After
    public void stopServer() throws Exception {
        waitForRequestThreads();
        server.stop();
    }

    /**
     * Waits until the request threads are idle: they record an exchange's traffic after its reply
     * is handed on, and must not do so while the next test's application is set up.
     */
    public static void waitForRequestThreads() throws Exception {
        Field field = RequestRunner.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(RequestRunner.getInstance());
        waitFor("request threads", () -> executor.getCompletedTaskCount() == executor.getTaskCount());
    }

    /** Runs the main looper until the condition holds, letting requests finish in between. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that the manifest names as MAIN/LAUNCHER, created and resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /** The activity that {@code from} started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Data rows of an XListView: its rows less the refresh header and the load-more footer. */
    public static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    public static View footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Taps the load-more footer until the list says there is no more, which hides the footer. */
    public static void loadMoreUntilTheEnd(ListView list) throws InterruptedException {
        for (int i = 0; i < 3 && !"亲,已经没有更多了".equals(ShadowToast.getTextOfLatestToast()); i++) {
            footer(list).performClick();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("亲,已经没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    /** Pulls the list down from its top and lifts the finger. */
    public static void pullDown(ListView list) {
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        float[] ys = { 5, 100, 400, 400 };
        for (int i = 0; i < actions.length; i++) {
            touch(list, actions[i], ys[i]);
        }
    }

    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    /** Sends a request of the app's own and waits for its reply. */
    public static <T extends FriendShipApi> T call(T api) {
        final List<T> reply = new ArrayList<T>();
        api.execute(new HouseRequestHandler<T>(null) {
            @Override
            protected void exeTaskOnUIThread(T result) {
                reply.add(result);
            }
        });
        waitFor("reply", () -> !reply.isEmpty());
        return reply.get(0);
    }

    /** The code that the SMS stand-in sent to the phone last. */
    public String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS " + phone + " (\\d{6})").matcher(sms.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS to " + phone, code);
        return code;
    }

    /** Signs the seeded user in from the launcher; returns the main screen. */
    public Activity signIn() throws Exception {
        Activity login = launch();
        type(login, R.id.login_et_phone, PHONE);
        type(login, R.id.login_et_pwd, PASSWORD);
        click(login, R.id.login_btn_login);
        waitFor("sign-in", login::isFinishing);
        return next(login);
    }
}
