/*
 * Drives the app's account screens end to end under Robolectric: phone and password login,
 * SMS-code registration, password recovery and change, the user agreement, and WeChat and Weibo
 * sign-in, plus a direct NetUtils check of what the server refuses. Each UI test builds an
 * activity, fills its fields and clicks through the private helpers, then waits, because the
 * screens act only after their network round trip. Tests that need an account create it with
 * register and then clear SharedPreferences, so the screen under test starts with nothing stored.
 */
package com.garlaren.mingjiu.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.garlaren.mingjiu.AppTestCase;
import com.garlaren.mingjiu.GlobalParam;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.MainActivity;
import com.garlaren.mingjiu.bean.BaseResult;
import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.garlaren.mingjiu.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class AccountTest extends AppTestCase {

    /**
     * Sets the text directly rather than simulating key input; the cast means the id must name an
     * EditText, or a ClassCastException ends the test.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the click listener at once, but any request it sends answers later, so
        // every click that reaches the server is followed by a wait.
        activity.findViewById(id).performClick();
    }

    private static void waitForFinish(final Activity activity) {
        waitFor("finish", new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
    }

    /**
     * The form checks one rule per click, in a fixed order: empty phone, malformed phone (the
     * seven-digit "1380000"), empty password, then the server's wrong-password answer; each field
     * is filled only after its toast so that the next rule is reached.
     */
    @Test
    public void logInWithPhoneAndPassword() {
        String phone = newPhone();
        register(phone, "secret1");
        SharedPreferencesUtils.clear(MyApplication.context);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        click(login, R.id.tvLogin);
        waitForToast("手机号不能为空");
        type(login, R.id.etName, "1380000");
        click(login, R.id.tvLogin);
        waitForToast("手机号码格式不正确");
        type(login, R.id.etName, phone);
        click(login, R.id.tvLogin);
        waitForToast("密码不能为空");
        type(login, R.id.etPwd, "wrong1");
        click(login, R.id.tvLogin);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.etPwd, "secret1");
        click(login, R.id.tvLogin);
        waitForFinish(login);
        String userId = GlobalParam.getUserId();
        // "-1" is the user id GlobalParam reports with nobody logged in, as the logged-out checks
        // further down show.
        assertFalse("-1".equals(userId));
        assertEquals(phone, GlobalParam.getPhone());
        assertEquals(111, shadowOf(login).getResultCode());
        assertEquals("ZCLM" + userId, JPushInterface.getAlias());
        assertTrue(EMChat.getInstance().isLoggedIn());
        // get(0) needs the shop-change broadcast to be the first one the application sent during
        // this test.
        assertEquals("shop_change_action",
                shadowOf((Application) MyApplication.context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void registerWithSmsCodeFromTheIntro() throws Exception {
        // With the extra action "reg", MainActivity starts two screens; getNextStartedActivity
        // hands them out in start order, so RegisterActivity must come before LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("action", "reg")).setup().get();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvRegister);
        // The register intent is kept so that receiveResult below can hand the result back to
        // login for this same request.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        String phone = newPhone();
        EMChatManager.getInstance().createAccountOnServer(phone, "123456"); // left by an earlier try that the shop refused
        click(reg, R.id.tvGetCode);
        waitForToast("手机号不能为空");
        type(reg, R.id.etName, phone);
        click(reg, R.id.tvGetCode);
        waitForToast("已发送验证码到您的手机");
        // Once the code is sent the button is disabled and its label counts down; the wait ends
        // when it reads "60秒".
        final TextView getCode = (TextView) reg.findViewById(R.id.tvGetCode);
        assertFalse(getCode.isEnabled());
        waitFor("countdown", new Condition() {
            @Override
            public boolean holds() {
                return getCode.getText().toString().equals("60秒");
            }
        });
        String code = server.smsCode(phone);

        click(reg, R.id.tvRegister);
        waitForToast("密码不能为空");
        type(reg, R.id.etPwd, "12345");
        click(reg, R.id.tvRegister);
        waitForToast("验证码不能为空");
        // Picks a code that can never equal the issued one: if the server issued 000000 it types
        // 111111, otherwise 000000.
        type(reg, R.id.etCode, "000000".equals(code) ? "111111" : "000000");
        click(reg, R.id.tvRegister);
        waitForToast("验证码不正确");
        type(reg, R.id.etCode, code);
        click(reg, R.id.tvRegister);
        // The five-character password "12345" passed the empty check earlier; the 6 to 16 length
        // rule is only reached once the code has been accepted.
        waitForToast("密码不能小于6位或大于16位");
        type(reg, R.id.etPwd, "123456");
        click(reg, R.id.tvRegister);
        waitForFinish(reg);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(111, shadowOf(reg).getResultCode());

        shadowOf(login).receiveResult(toRegister, 111, null);
        assertEquals(phone, ((EditText) login.findViewById(R.id.etName)).getText().toString());
        type(login, R.id.etPwd, "123456");
        click(login, R.id.tvLogin);
        waitForFinish(login);
        assertEquals(phone, GlobalParam.getPhone());
    }

    @Test
    public void findALostPasswordAndChangeItFromTheProfile() {
        String phone = newPhone();
        register(phone, "old123");
        SharedPreferencesUtils.clear(MyApplication.context);
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.tv_title)).getText().toString());
        type(find, R.id.etName, phone);
        click(find, R.id.tvGetCode);
        waitForToast("已发送验证码到您的手机");
        type(find, R.id.etCode, server.smsCode(phone));
        type(find, R.id.etPwd, "new123");
        type(find, R.id.et_cpwd, "new124");
        click(find, R.id.tvRegister);
        waitForToast("请检查新密码和确认密码是否一致");
        type(find, R.id.et_cpwd, "new123");
        click(find, R.id.tvRegister);
        waitForFinish(find);
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        assertLogsIn(phone, "new123");

        SharedPreferencesUtils.saveBoolean(MyApplication.context, "isConfig", true);
        // Extras flag "1" and phone switch FindPwdActivity into change mode: another title, and
        // the phone comes from the intent, so only the code and passwords are typed.
        FindPwdActivity change = Robolectric.buildActivity(FindPwdActivity.class,
                new Intent().putExtra("flag", "1").putExtra("phone", phone)).setup().get();
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        click(change, R.id.tvGetCode);
        waitForToast("已发送验证码到您的手机");
        type(change, R.id.etCode, server.smsCode(phone));
        type(change, R.id.etPwd, "third3");
        type(change, R.id.et_cpwd, "third3");
        click(change, R.id.tvRegister);
        waitForFinish(change);
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // Changing the password logs the user out, yet the isConfig flag set above survives, so
        // logout does not wipe every preference.
        assertEquals("-1", GlobalParam.getUserId());
        assertTrue(SharedPreferencesUtils.getBoolean(MyApplication.context, "isConfig", false));
        assertLogsIn(phone, "third3");
    }

    /**
     * Talks to the server through NetUtils only: a refused registration creates no account, so the
     * following login reports the phone as unregistered, and a refused recovery leaves the old
     * password valid.
     */
    @Test
    public void theServerRefusesAWrongSmsCode() {
        String phone = newPhone();
        call(cb -> NetUtils.getSmsCode(phone, "", cb));
        assertEquals("验证码不正确", ((BaseResult) call(cb -> NetUtils.register(phone, "old123", wrongCode(phone), cb))).error);
        assertEquals("该手机号未注册", ((UserBean) call(cb -> NetUtils.login(phone, "old123", cb))).error);
        register(phone, "old123");
        call(cb -> NetUtils.getSmsCode(phone, "0", cb));
        assertEquals("验证码不正确", ((UserBean) call(cb -> NetUtils.lostpwd(phone, "new123", wrongCode(phone), cb))).error);
        assertLogsIn(phone, "old123");
    }

    private String wrongCode(String phone) {
        return "000000".equals(server.smsCode(phone)) ? "111111" : "000000";
    }

    private void assertLogsIn(final String phone, final String password) {
        // Logs in through NetUtils, bypassing the screen, so it checks the password the server now
        // holds.
        assertEquals("", ((UserBean) call(cb -> NetUtils.login(phone, password, cb))).error);
    }

    @Test
    public void theAgreementOpensFromRegister() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_agreement);
        Intent intent = shadowOf(reg).getNextStartedActivity();
        UserAgentActivity agent = Robolectric.buildActivity(UserAgentActivity.class, intent).setup().get();
        WebView web = (WebView) agent.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册及使用条款协议"));
    }

    @Test
    public void logInWithWeChat() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.ll_wechat);
        waitForToast("您还没有安装微信客户端");

        String nickname = "酒友" + newPhone();
        // Both open ids succeed and each becomes the current chat user, so a nickname shared by
        // two accounts is accepted.
        for (String openId : new String[]{"wx-open-" + newPhone(), "wx-open-" + newPhone()}) { // one nickname, two users
            WXAPIFactory.giveUser(openId, nickname, "http://www.shop.example/img/head.png");
            waitForFinish(answerFromWeChat(login));
            assertEquals(openId, EMChatManager.getInstance().getCurrentUser());
        }
        String refused = "wx-open-" + newPhone(); // its chat account takes another password: the answer closes
        EMChatManager.getInstance().createAccountOnServer(refused, "other1");
        WXAPIFactory.giveUser(refused, nickname, "");
        waitForFinish(answerFromWeChat(login));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        assertFalse("-1".equals(GlobalParam.getUserId()));
        assertEquals(nickname, SharedPreferencesUtils.getString(MyApplication.context, "nickname", ""));
        // Login is found finishing with result 111 after a pause and resume, as when the user
        // comes back to it.
        controller.pause().resume();
        assertTrue(login.isFinishing());
        assertEquals(111, shadowOf(login).getResultCode());
    }

    /**
     * Clicks the WeChat button and builds the WXEntryActivity started with WeChat's answer, so its
     * handling runs as if WeChat had called back.
     */
    private static WXEntryActivity answerFromWeChat(LoginActivity login) {
        click(login, R.id.ll_wechat);
        final ShadowApplication app = shadowOf((Application) MyApplication.context);
        // getNextStartedActivity removes the intent it returns, and the anonymous Condition cannot
        // assign a local, so this holder keeps the intent for after the wait.
        final AtomicReference<Intent> answer = new AtomicReference<Intent>();
        waitFor("WeChat's answer", new Condition() {
            @Override
            public boolean holds() {
                answer.set(app.getNextStartedActivity());
                return answer.get() != null;
            }
        });
        assertEquals(WXEntryActivity.class.getName(), answer.get().getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer.get()).setup().get();
    }

    @Test
    public void logInWithWeibo() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.ll_weibo);
        // Without a profile on the platform the click, once the main looper is drained, neither
        // closes the screen nor logs anyone in.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertEquals("-1", GlobalParam.getUserId());

        HashMap<String, Object> profile = new HashMap<String, Object>();
        profile.put("idstr", "wb" + newPhone());
        profile.put("name", "微博酒友");
        profile.put("avatar_hd", "http://www.shop.example/img/wb.png");
        ShareSDK.getPlatform(SinaWeibo.NAME).setUser(profile);
        click(login, R.id.ll_weibo);
        waitForFinish(login);
        assertEquals("微博酒友", SharedPreferencesUtils.getString(MyApplication.context, "nickname", ""));
        assertEquals(111, shadowOf(login).getResultCode());
    }
}
