package sr.com.housekeeping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.Dispatcher;
import server.BackendServer;

/**
 * Runs the backend stand-in in the test JVM on a free loopback port (Authority.URL points at it), back at its seed
 * data for each test, and drives the app as Android would.
 */
public class TestApp extends ExternalResource {

    private static BackendServer server;
    /** the endpoints a test answers its own way, with the actions they answer with otherwise */
    private static final Map<String, Function<BackendServer.Request, Map<String, Object>>> replaced = new HashMap<>();

    public static BackendServer server() {
        return server;
    }

    @Override
    protected void before() throws IOException {
        if (server == null) {
            server = new BackendServer(0);
            System.setProperty("housekeeping.url", "http://127.0.0.1:" + server.port() + "/");
        }
        server.reset();
    }

    @Override
    protected void after() {
        replaced.forEach(server::route);
        replaced.clear();
    }

    /** Answers api/{route} with {@code action} until the test ends; returns its usual answer, to hand on to. */
    public static Function<BackendServer.Request, Map<String, Object>> answer(
            String route, Function<BackendServer.Request, Map<String, Object>> action) {
        replaced.putIfAbsent(route, server.route(route, action));
        return replaced.get(route);
    }

    /** Makes api/{route} fail as a lost connection does (no answer), until the test ends; returns its usual answer. */
    public static Function<BackendServer.Request, Map<String, Object>> breakRoute(String route) {
        return answer(route, request -> {
            throw new IllegalStateException("connection lost");
        });
    }

    /** Makes api/{route} answer {"code":0,"msg":msg}, until the test ends. */
    public static void refuse(String route, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        answer.put("msg", msg);
        answer(route, request -> answer);
    }

    /** Lets the main looper run until every request the app made has answered. */
    public static void await() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                    && System.currentTimeMillis() < deadline) {
                Thread.yield();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                && System.currentTimeMillis() < deadline);
    }

    /** Lets the main looper run until {@code done} holds (for work off OkGo, such as uploads); false on time-out. */
    public static boolean awaitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.yield();
            await();
        }
        return true;
    }

    /** Starts the launcher activity that the manifest names, as the home screen does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Types phone and password into the login screen that the launcher opens and taps 登录. */
    public static Activity login(String phone, String password) {
        Activity login = startNext(launch());
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        await();
        return login;
    }

    /**
     * Logs in from the launcher (password 123456) and shows tab {@code tab} of the main screen that opens; what the
     * first tab asked to start on its way (a permission request) is passed over.
     */
    public static Fragment tab(String phone, int tab) {
        FragmentActivity main = (FragmentActivity) startNext(login(phone, "123456"));
        ViewPager pager = main.findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(tab);
        await();
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        await();
        if (tab != 0) {
            shadowOf(main).clearNextStartedActivities();
        }
        return fragment;
    }

    /** Starts the activity that {@code from} asked for; null if it asked for none. */
    public static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Starts the activity of the intent as Android would, and lets its first requests answer. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            await();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
