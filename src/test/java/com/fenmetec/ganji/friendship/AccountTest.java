/*
 * End-to-end account tests started from the launcher against the local test server that the base
 * class starts: sign-in, auto sign-in from stored credentials, registration, password reset,
 * sign-out and an unreachable server. Each test types into fields, clicks views and idles the main
 * looper until a toast, a finishing activity or a started intent shows the outcome. Stored values
 * are read back from the user_login_info preferences, and resetProcessState drops in-memory state
 * as a restart would.
 */
package com.fenmetec.ganji.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenmetec.ganji.friendship.activity.MainActivity;
import com.fenmetec.ganji.friendship.hz_common_library.activity.ForgestPwdActivity;
import com.fenmetec.ganji.friendship.hz_common_library.activity.LoginActivity;
import com.fenmetec.ganji.friendship.hz_common_library.activity.RegistActivity;
import com.fenmetec.ganji.friendship.hz_common_library.manager.LoginManage;
import com.fenmetec.ganji.friendship.hz_common_library.manager.UserManage;
import com.fenmetec.ganji.friendship.hz_common_library.net.Constants;
import com.fenmetec.ganji.friendship.hz_core_library.utils.Envi;
import com.fenmetec.ganji.friendship.net.reqApi.BalanceApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

public class AccountTest extends AppTestBase {

    /**
     * Reads the preferences file where the login and user managers are checked to have saved their
     * values.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
    }

    @Test
    public void signInStoresTheUserAndOpensTheMainScreen() throws Exception {
        // signIn types the seeded phone and password and returns the activity started once the
        // login screen finishes.
        Activity main = signIn();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(PHONE, prefs().getString(LoginManage.KEY_USER_LOGIN_NAME, ""));
        assertEquals(PASSWORD, prefs().getString(LoginManage.KEY_USER_LOGIN_PASSWORD, ""));
        // Id and city are not typed in the form, so they can only come from the sign-in reply.
        assertEquals("1", prefs().getString(UserManage.KEY_USER_ID, ""));
        assertEquals("北京", prefs().getString(UserManage.KEY_CITY_NAME, ""));
        // The in-memory token must be non-empty and equal to the persisted one.
        assertFalse(Envi.token.isEmpty());
        assertEquals(Envi.token, prefs().getString(UserManage.KEY_USER_TOKEN, ""));
    }

    @Test
    public void wrongAndInvalidPasswordsStayOnTheLoginScreen() throws Exception {
        Activity login = launch();
        type(login, R.id.login_et_phone, PHONE);
        // Five characters fail the local check before any request, so the toast is read right
        // after the click without waiting.
        type(login, R.id.login_et_pwd, "abc12");
        click(login, R.id.login_btn_login);
        assertEquals("请输入有效密码", ShadowToast.getTextOfLatestToast());

        // Six characters pass the local check and reach the server, whose rejection arrives later,
        // hence waitForToast.
        type(login, R.id.login_et_pwd, "abc124");
        click(login, R.id.login_btn_login);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedLoginInfoSignsInAtTheNextStart() throws Exception {
        signIn();
        // A new process: the managers read what was stored.
        resetProcessState();
        // With stored credentials the login screen signs in on its own and finishes.
        Activity login = launch();
        waitFor("auto sign-in", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenSignInFromTheLoginScreen() throws Exception {
        // Set before any activity is created so the verification button's count-down runs as a
        // real timer that the looper clock drives.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        Activity login = launch();
        click(login, R.id.rightContent);
        // Registration is opened for a result, so the login screen later gets the new phone
        // through receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Robolectric does not start the intent by itself, so the registration screen is built and
        // resumed here.
        Activity regist = Robolectric.buildActivity(RegistActivity.class, forResult.intent).setup().get();

        // The city popup offers the four cities; the pick is shown and its code is sent.
        click(regist, R.id.regist_tv_address);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView cities = (ListView) popup.getContentView().findViewById(R.id.pop_lv_address);
        assertEquals(4, cities.getAdapter().getCount());
        // Position 3 should show 深圳, and the same pick comes back as city id 17 after sign-in.
        cities.performItemClick(null, 3, 3);
        assertEquals("深圳", text(regist.getWindow().getDecorView(), R.id.regist_tv_address));
        assertFalse(popup.isShowing());

        String phone = "13900001111";
        type(regist, R.id.regist_et_name, "王经纪");
        type(regist, R.id.regist_et_phone, phone);
        type(regist, R.id.regist_et_pwd, "pass1234");
        click(regist, R.id.regist_tv_verify);
        // A button text such as "60秒" shows the code request went out and the count-down began.
        waitFor("count-down", () -> text(regist.getWindow().getDecorView(), R.id.regist_tv_verify).matches("\\d+秒"));
        assertFalse(regist.findViewById(R.id.regist_tv_verify).isEnabled());
        // The code is read from the test server's SMS log for this phone.
        String code = smsCode(phone);
        // Sixty-one seconds outlast the count-down, after which the button reads 获取验证码 again and
        // is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", text(regist.getWindow().getDecorView(), R.id.regist_tv_verify));
        assertTrue(regist.findViewById(R.id.regist_tv_verify).isEnabled());

        type(regist, R.id.regist_et_recommend, phone);
        type(regist, R.id.regist_et_verify_code, code);
        click(regist, R.id.regist_btn_regist);
        // A recommender phone equal to the registering phone is refused locally with an immediate
        // toast.
        assertEquals("推荐人手机不能与注册手机一致", ShadowToast.getTextOfLatestToast());

        type(regist, R.id.regist_et_recommend, "");
        // The wrong code can never equal the real one: if the real code is 000000, 111111 is sent.
        type(regist, R.id.regist_et_verify_code, "000000".equals(code) ? "111111" : "000000");
        click(regist, R.id.regist_btn_regist);
        waitForToast("验证码错误");

        type(regist, R.id.regist_et_verify_code, code);
        click(regist, R.id.regist_btn_regist);
        waitFor("registration", regist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

        // Returns the registration result to the login screen by hand, which fills in the new
        // phone and signs in.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals(phone, text(login.getWindow().getDecorView(), R.id.login_et_phone));
        waitFor("sign-in", login::isFinishing);
        assertEquals("17", UserManage.getInstances().getUserInfo().city_id);
        assertEquals("深圳", UserManage.getInstances().getUserInfo().city_name);
    }

    @Test
    public void forgottenPasswordIsResetThenUsed() throws Exception {
        // Needed here too for the count-down on the verification button.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        Activity login = launch();
        click(login, R.id.login_tv_forgestpwd);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        Activity forget = Robolectric.buildActivity(ForgestPwdActivity.class, forResult.intent).setup().get();

        type(forget, R.id.forget_et_phone, PHONE);
        click(forget, R.id.forget_tv_verify);
        // The running count-down shows the SMS was requested before its code is read.
        waitFor("count-down", () -> text(forget.getWindow().getDecorView(), R.id.forget_tv_verify).matches("\\d+秒"));
        type(forget, R.id.forget_et_phone_verify, smsCode(PHONE));
        type(forget, R.id.forget_et_pwd, "newpass1");
        type(forget, R.id.forget_et_pwd_verify, "newpass2");
        click(forget, R.id.forget_btn_commit);
        // A mismatched confirmation is refused locally, so the toast is read at once.
        assertEquals("两次输入密码不一致，请重新输入。", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.forget_et_pwd_verify, "newpass1");
        click(forget, R.id.forget_btn_commit);
        waitFor("reset", forget::isFinishing);
        // The reset result makes the login screen sign in with the new password.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        waitFor("sign-in", login::isFinishing);
        assertEquals("newpass1", LoginManage.getInstances().getLoginInfo().loginPassword);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutEndsTheTokenAndReturnsToLogin() throws Exception {
        Activity main = signIn();
        // Kept so the old token can be put back for the request below.
        String token = Envi.token;
        click(main, R.id.main_tab_user);
        // Idling lets the user tab build its content, including the sign-out button.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.upload_btn);
        waitFor("sign-out", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserManage.getInstances().isLogin());
        assertNull(LoginManage.getInstances().getLoginInfo());

        // The server no longer accepts the old token.
        Envi.token = token;
        BalanceApi balanceApi = new BalanceApi();
        balanceApi.setUser_id("1");
        // call waits on the looper for the reply, whose error number must be "2".
        assertEquals("2", call(balanceApi).errorno);
    }

    @Test
    public void unreachableServerShowsTheNetworkMessage() throws Exception {
        int port;
        // Binding port 0 finds a free port; closing the socket at once leaves nothing listening
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The login request then fails to connect.
        Constants.URL = "http://127.0.0.1:" + port + "/";
        Activity login = launch();
        type(login, R.id.login_et_phone, PHONE);
        type(login, R.id.login_et_pwd, PASSWORD);
        click(login, R.id.login_btn_login);
        waitForToast("链接服务器异常，请检查您的网络");
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.login_btn_login));
    }
}
