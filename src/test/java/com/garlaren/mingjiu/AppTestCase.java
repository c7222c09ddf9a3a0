/*
 * Base for Robolectric tests that run the app's real network calls against a ShopServer started
 * before each test and stopped after it. The server's address goes into the system property named
 * by HttpUtils.BACKEND_PROPERTY. call() turns the app's asynchronous callbacks into plain return
 * values by idling the main looper in waitFor until a reply arrives. register, login and signIn
 * build on call() to set up a logged-in user through the same calls the app makes.
 */
package com.garlaren.mingjiu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlaren.mingjiu.bean.UserBean;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.ShopServer;

/**
 * Runs the app in Robolectric against the replacement server, started on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Seeded from the clock so separate test runs start from different numbers; it is shared by
     * all tests in the JVM.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed in, and the actual port is read back with getPort once the server has
        // started.
        server = new ShopServer(0);
        server.start();
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so the next test starts without the old
        // address.
        System.clearProperty(HttpUtils.BACKEND_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the background threads answer. */
    public static void waitFor(String what, Condition condition) {
        // Polls for up to 10 seconds. Each pass runs pending main-looper tasks so callbacks posted
        // there are delivered, then checks the condition, then sleeps 10 ms. Past the deadline the
        // assertion fails with the name of what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Condition() {
            @Override
            public boolean holds() {
                // Only the latest toast counts; one that was shown and then replaced before the
                // check is missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** A phone number no other test has used, as chat accounts outlive a test. */
    protected static String newPhone() {
        // Prefix 138 plus eight digits from the counter, 11 digits in all: counter value 123457
        // gives 13800123457.
        return String.format("138%08d", PHONES.incrementAndGet() % 100000000);
    }

    protected interface Call {
        void run(NetUtils.OnNetWorkCallBack callback);
    }

    /** Makes one of the app's calls and waits for its reply (or "failure: " and the message). */
    protected static Object call(Call call) {
        // The reply stays null until a callback sets it, so a call whose result is null is never
        // seen and the wait fails after 10 seconds.
        AtomicReference<Object> reply = new AtomicReference<Object>();
        call.run(NetUtilsCallback.of(reply));
        waitFor("reply", notNull(reply));
        return reply.get();
    }

    /** The page at url, fetched where the app's requests go. */
    protected static String page(String url) throws IOException {
        try (InputStream in = new URL(HttpUtils.route(url)).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full body;
            // an empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Registers a user through the app's own calls and returns its id. */
    protected String register(final String phone, final String password) {
        // The SMS code is requested first so the server holds a code for this phone when the
        // registration step reads it back with smsCode.
        call(cb -> NetUtils.getSmsCode(phone, "", cb));
        call(cb -> NetUtils.register(phone, password, server.smsCode(phone), cb));
        return login(phone, password);
    }

    /** Logs in through the app's own call, keeps the user id as LoginActivity does, returns it. */
    protected String login(final String phone, final String password) {
        // A failure reply is a String, so the cast throws instead of returning an id.
        UserBean user = (UserBean) call(cb -> NetUtils.login(phone, password, cb));
        SharedPreferencesUtils.saveString(MyApplication.context, "userId", user.user.id);
        SharedPreferencesUtils.saveString(MyApplication.context, "mobile", phone);
        return user.user.id;
    }

    /** Registers and logs in a new user; returns its id. */
    protected String signIn() {
        // Every user gets the same password and a fresh number.
        return register(newPhone(), "123456");
    }

    protected static Condition notNull(final AtomicReference<?> ref) {
        return new Condition() {
            @Override
            public boolean holds() {
                return ref.get() != null;
            }
        };
    }

    /** Keeps a reply, or the failure's message. */
    public static class NetUtilsCallback<T> implements NetUtils.OnNetWorkCallBack<T> {
        private final AtomicReference<Object> reply;

        private NetUtilsCallback(AtomicReference<Object> reply) {
            this.reply = reply;
        }

        public static <T> NetUtilsCallback<T> of(AtomicReference<Object> reply) {
            return new NetUtilsCallback<T>(reply);
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // Failures are stored as text so the caller gets a non-null reply in both cases.
            reply.set("failure: " + msg);
        }

        @Override
        public void onReturn(T result) {
            reply.set(result);
        }
    }
}
