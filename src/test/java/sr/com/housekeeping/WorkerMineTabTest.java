package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.WorkerHomeTest.AUNT;
import static sr.com.housekeeping.WorkerHomeTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import server.BackendServer;

import sr.com.housekeeping.serviceActivity.mine.ServiceCouponsActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceOrderListActivity;
import sr.com.housekeeping.serviceActivity.page.WorkbenchActivity;

/** The worker's mine tab: her dashboard, order-taking on and off, sign-in, the storefronts, the hotline, log out. */
@RunWith(RobolectricTestRunner.class)
public class WorkerMineTabTest {

    @Rule
    public TestApp app = new TestApp();

    private static View mine() {
        return TestApp.tab(AUNT, 3).getView();
    }

    private static Activity next(View mine, int id) {
        mine.findViewById(id).performClick();
        return TestApp.startNext((Activity) mine.getContext());
    }

    /** a finger's tap on the switch */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.await();
    }

    /** holds the answers of routes (as the server gives them) until the latch it returns opens */
    static CountDownLatch hold(String... routes) {
        CountDownLatch open = new CountDownLatch(1);
        for (String route : routes) {
            Function<BackendServer.Request, Map<String, Object>> real = TestApp.server().route(route, null);
            TestApp.server().route(route, real);
            TestApp.answer(route, request -> {
                try {
                    open.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return real.apply(request);
            });
        }
        return open;
    }

    @Test
    public void showsHerDashboard() {
        View mine = mine();
        assertEquals("139****0002", text(mine, R.id.mobile));
        assertEquals("3", text(mine, R.id.coupons));
        assertEquals("8", text(mine, R.id.order_number));
        assertEquals("2", text(mine, R.id.collection));
        assertEquals("300.00", text(mine, R.id.wallet));
        assertEquals("已开启接单", text(mine, R.id.is_order));
        assertEquals("我的简历:28分", text(mine, R.id.my_resume));
        assertEquals(0, next(mine, R.id.ll_order_number).getIntent().getIntExtra("type", -1));
        assertEquals(WorkbenchActivity.class, next(mine, R.id.ll_workbench).getClass());
        assertEquals(ServiceCouponsActivity.class, next(mine, R.id.ll_coupons).getClass());
        assertEquals("300.00", next(mine, R.id.ll_wallet).getIntent().getStringExtra("walletStr"));
        WorkerHomeTest.rows(mine, R.id.order_rv).getChildAt(5).findViewById(R.id.ll_order).performClick();
        Activity orders = TestApp.startNext((Activity) mine.getContext());
        assertEquals(ServiceOrderListActivity.class, orders.getClass());
        assertEquals(5, orders.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void turnsOrderTakingOffAndOn() {
        View mine = mine();
        tap(mine.findViewById(R.id.switch_button));
        assertEquals("关闭接单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已关闭接单", text(mine, R.id.is_order));
        assertEquals(-1, TestApp.server().row("accounts", "phone", AUNT).get("is_order").getAsInt());
        tap(mine.findViewById(R.id.switch_button));
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已开启接单", text(mine, R.id.is_order));
        assertEquals(1, TestApp.server().row("accounts", "phone", AUNT).get("is_order").getAsInt());
    }

    @Test
    public void signsIn() {
        View mine = mine();
        View right = ((ViewGroup) mine.findViewById(R.id.mine)).getChildAt(2);
        assertEquals("签到", ((TextView) right).getText().toString());
        right.performClick();
        TestApp.await();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", ((TextView) right).getText().toString());
        assertEquals(LocalDate.now().toString(), TestApp.server().row("accounts", "phone", AUNT).get("sign_day").getAsString());
    }

    @Test
    public void callsAStorefront() {
        View mine = mine();
        mine.findViewById(R.id.contact_facade).performClick();
        TestApp.await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup stores = dialog.findViewById(R.id.ll_menu_list);
        assertEquals(3, stores.getChildCount());
        assertEquals("示例家政海淀门店  010-85550002", ((TextView) stores.getChildAt(1)).getText().toString());
        stores.getChildAt(1).performClick();
        TestApp.await();
        assertEquals("tel:010-85550002", shadowOf((Activity) mine.getContext()).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void callsTheHotline() {
        View mine = mine();
        mine.findViewById(R.id.service_telephone).performClick();
        TestApp.await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
        dialog.findViewById(R.id.tv_message_confirm).performClick();
        assertEquals("tel:400-800-1234", shadowOf((Activity) mine.getContext()).getNextStartedActivity().getDataString());
    }

    @Test
    public void logsOut() {
        View mine = mine();
        Activity main = (Activity) mine.getContext();
        mine.findViewById(R.id.setting).performClick();
        TestApp.await();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        assertNull(MMKV.defaultMMKV().decodeString("key"));
        assertTrue(main.isFinishing());
        assertTrue(TestApp.startNext(TestApp.startNext(main)) instanceof LoginActivity);
    }

    @Test
    public void linksWaitForHerProfile() {
        TestApp.refuse("workeruser/index", "请先登录");
        View mine = mine();
        for (int id : new int[]{R.id.aunt_recruit, R.id.joining_trader_recruit, R.id.contact_facade, R.id.service_telephone, R.id.ll_wallet}) {
            mine.findViewById(id).performClick();
        }
        assertNull(shadowOf((Activity) mine.getContext()).getNextStartedActivity());
    }

    @Test
    public void switchFollowsTheServerAfterSheComesBackAndOnARefusal() {
        View mine = mine();
        SwitchButton button = mine.findViewById(R.id.switch_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity main = (Activity) mine.getContext();
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        TestApp.await();
        TestApp.refuse("workerindex/single_switch", "操作失败");
        tap(button);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        assertTrue(button.isChecked());
        assertEquals(1, TestApp.server().row("accounts", "phone", AUNT).get("is_order").getAsInt());
    }

    @Test
    public void leavingBeforeTheTabsAnswerIsQuiet() {
        Activity login = TestApp.login(AUNT, "123456");
        CountDownLatch open = hold("workerindex/index", "workercurriculum/index", "workeruser/index", "workercertificate/list",
                "workerresume/list", "workexperience/list", "workerfamily/list", "workerimg/list");
        Activity main = Robolectric.buildActivity(ServiceMainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().pause().stop().destroy().get();
        open.countDown();
        TestApp.await();
        assertTrue(main.isDestroyed());
    }
}
