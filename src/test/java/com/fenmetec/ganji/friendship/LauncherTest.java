/*
 * Drives the app in Robolectric from launch: the first screen must be the login activity with its
 * title bar labels, and the login button must refuse an empty or ten-digit phone number with a
 * toast and nothing after it. After signing in, every activity the manifest declares must build
 * and show some content. Launching, typing, clicking, waiting and sign-in come from AppTestBase,
 * and each test does its own launch or sign-in.
 */
package com.fenmetec.ganji.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.fenmetec.ganji.friendship.hz_common_library.activity.LoginActivity;
import com.fenmetec.ganji.friendship.hz_common_library.interfaces.CommonFinalConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LauncherTest extends AppTestBase {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        // The title bar's middle shows the login label and its right side the register label.
        assertEquals("登录", text(login.getWindow().getDecorView(), R.id.middleContent));
        assertEquals("注册", text(login.getWindow().getDecorView(), R.id.rightContent));
    }

    @Test
    public void invalidPhonesAreRefusedBeforeAnyRequest() throws Exception {
        Activity login = launch();
        // Only the password is filled, so the first tap is refused for the empty phone field.
        type(login, R.id.login_et_pwd, PASSWORD);
        click(login, R.id.login_btn_login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // Ten digits, one short of the eleven the check asks for, gives the length message
        // instead.
        type(login, R.id.login_et_phone, "1380013800");
        click(login, R.id.login_btn_login);
        assertEquals("请输入11位有效手机号码", ShadowToast.getTextOfLatestToast());

        // A request would have answered with a toast of the server's or the network's message.
        Thread.sleep(300);
        waitFor("looper", () -> true);
        assertEquals("请输入11位有效手机号码", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, one per refused tap, means no response toast followed either tap.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        signIn();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        // The count is fixed, so adding or removing a manifest activity means changing it.
        assertEquals(8, activities.length);
        for (ActivityInfo info : activities) {
            // Every activity gets the same issue id extra, so any screen that reads one finds a
            // value.
            Intent intent = new Intent().putExtra(CommonFinalConstants.STR_INTENT_TO_OPPORTUNITY_LIST_ISSUEID, "1001");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // setup runs create, start and resume; a child in the content frame means the activity
            // set a layout, and the failure message names the class.
            assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }
}
