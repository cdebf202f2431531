package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.userActivity.order.AboutInterviewActivity;
import sr.com.housekeeping.userActivity.order.EvaluationActivity;
import sr.com.housekeeping.userActivity.order.SubmitInterviewActivity;
import sr.com.housekeeping.userActivity.order.UserOrderDetailActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.userActivity.page.InterviewAuntActivity;

/** The customer's orders: the status tabs, an order's detail, the consultant, interviews and evaluation. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Rule
    public TestApp app = new TestApp();

    /** lays out the window so that lists have their rows */
    static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        TestApp.await();
    }

    /** the rows of the list id under root, after layout */
    static List<View> rows(Activity screen, View root, int id) {
        layout(screen);
        ViewGroup list = root.findViewById(id);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<View> rows(Activity screen, int id) {
        return rows(screen, screen.getWindow().getDecorView(), id);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** lets the screens' delayed steps (500 ms) run */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.await();
    }

    /** the customer logged in, the detail of order id opened as its list row opens it */
    static Activity detail(int id) {
        TestApp.login("13800000001", "123456");
        return TestApp.start(new Intent(RuntimeEnvironment.getApplication(), UserOrderDetailActivity.class).putExtra("id", id));
    }

    static JsonObject row(String table, int id) {
        return TestApp.server().row(table, "id", id);
    }

    static Fragment tabPage(Fragment orders, int type) {
        for (Fragment page : orders.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == type) {
                return page;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** the rows of the list on tab type */
    static List<View> page(Fragment orders, int type) {
        return rows(orders.getActivity(), tabPage(orders, type).getView(), R.id.rv_home);
    }

    static List<String> ids(List<View> rows) {
        List<String> ids = new ArrayList<>();
        for (View row : rows) {
            ids.add(text(row, R.id.order_id).replace("订单ID:", ""));
        }
        return ids;
    }

    @Test
    public void ordersByStatus() {
        Fragment orders = TestApp.tab("13800000001", 2);
        assertTrue(ids(page(orders, 0)).containsAll(Arrays.asList("14", "13", "12", "11", "10")));
        byText(orders.getView(), "待支付").performClick();
        TestApp.await();
        List<View> rows = page(orders, 2);
        for (View row : rows) {
            assertEquals("待支付", text(row, R.id.is_certification));
        }
        View row = rows.get(ids(rows).indexOf("11"));
        assertEquals("月嫂", text(row, R.id.title));
        assertEquals("2026-12-25 08:00", text(row, R.id.start_time));
        row.performClick();
        Intent next = shadowOf(orders.getActivity()).getNextStartedActivity();
        assertEquals(UserOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("id", 0));
    }

    @Test
    public void lostOrderListOffersRetry() {
        TestApp.breakRoute("order/list");
        Fragment orders = TestApp.tab("13800000001", 2);
        assertTrue(byText(tabPage(orders, 0).getView(), "请求出错,点击重试") != null);
    }

    @Test
    public void ordersTabKeepsItsPagesAfterARoundTrip() {
        Fragment orders = TestApp.tab("13800000001", 2);
        ViewPager pager = orders.getActivity().findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(0);
        TestApp.await();
        pager.setCurrentItem(2);
        TestApp.await();
        assertEquals("全部|已创建|待支付|待服务|待评价|已完结|", FindAuntTest.text(orders.getView().findViewById(R.id.magic_indicator)));
        assertTrue(ids(page(orders, 0)).contains("10"));
    }

    @Test
    public void orderDetailWithCandidates() {
        Fragment orders = TestApp.tab("13800000001", 2);
        List<View> list = page(orders, 0);
        list.get(ids(list).indexOf("10")).performClick();
        Activity detail = TestApp.startNext(orders.getActivity());
        assertEquals("刘顾问", text(detail, R.id.name));
        assertEquals("金牌顾问", text(detail, R.id.type));
        assertEquals("匹配阿姨中", text(detail, R.id.submit));
        assertFalse(detail.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_intention).getVisibility());
        List<View> steps = rows(detail, R.id.rv_status);
        assertEquals(4, steps.size());
        assertEquals("下单", text(steps.get(0), R.id.status));
        assertTrue(byText(detail.findViewById(R.id.rv_service_information), "保姆") != null);
        List<View> candidates = rows(detail, R.id.rv_interview);
        assertEquals(2, candidates.size());
        assertEquals("王阿姨", text(candidates.get(0), R.id.name));
        assertEquals("约面试", text(candidates.get(0), R.id.is_interview));
        assertEquals("查看简历", text(candidates.get(0), R.id.look_tv));
        assertEquals(View.VISIBLE, candidates.get(0).findViewById(R.id.strict_selection).getVisibility());
        candidates.get(0).findViewById(R.id.ll_look).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AuntDetailsStickyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("worker_id", 0));
        assertEquals("面试结果", text(candidates.get(1), R.id.is_interview));
        assertEquals("2026-12-15 10:00", text(candidates.get(1), R.id.time));
        candidates.get(1).findViewById(R.id.is_interview).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitInterviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("or_id", 0));
        assertEquals(11, next.getIntExtra("ow_id", 0));
    }

    @Test
    public void callConsultant() {
        Activity detail = detail(10);
        detail.findViewById(R.id.tell_phone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000010", dial.getDataString());
    }

    @Test
    public void scheduleInterview() {
        Activity detail = detail(10);
        rows(detail, R.id.rv_interview).get(0).findViewById(R.id.is_interview).performClick();
        Activity about = TestApp.startNext(detail);
        assertTrue(about instanceof AboutInterviewActivity);
        assertEquals(3, about.getIntent().getIntExtra("worker_id", 0));
        about.findViewById(R.id.about_interview).performClick();
        TestApp.await();
        assertEquals("请选择面试时间", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_pick_day)).setValue(1);
        picker.findViewById(R.id.tv_pick_right).performClick();
        String time = text(about, R.id.select_time);
        assertTrue(time.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 60 * 1000 + 86400000L))));
        about.findViewById(R.id.select_address).performClick();
        Intent pick = shadowOf(about).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(about).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("return_aoiName", "北京市 朝阳区望京SOHO").putExtra("return_id", 5));
        assertEquals("北京市 朝阳区望京SOHO", text(about, R.id.select_address));
        about.findViewById(R.id.about_interview).performClick();
        TestApp.await();
        later();
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(about.isFinishing());
        JsonObject ow = row("ows", 10);
        assertEquals(1, ow.get("ms_type").getAsInt());
        assertEquals(time, ow.get("interview_time").getAsString());
        assertEquals(5, ow.get("interview_address").getAsInt());
        Activity list = TestApp.start(new Intent(about, InterviewAuntActivity.class));
        for (View booked : rows(list, R.id.rv_home)) {
            if (text(booked, R.id.interviewer_time).equals("面试时间: " + time)) {
                booked.findViewById(R.id.copy).performClick();
            }
        }
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestApp.server().base() + "interview/10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void evaluateOrder() {
        Activity detail = detail(13);
        assertEquals("去评价", text(detail, R.id.submit));
        detail.findViewById(R.id.submit).performClick();
        Activity evaluation = TestApp.startNext(detail);
        assertTrue(evaluation instanceof EvaluationActivity);
        View hearts = evaluation.findViewById(R.id.cbRatingBar);
        float x = hearts.getMeasuredWidth() * 0.7f;
        hearts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        hearts.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        List<View> labels = rows(evaluation, R.id.rv_experience);
        assertEquals(6, labels.size());
        labels.get(0).performClick();
        labels.get(2).performClick();
        ((EditText) evaluation.findViewById(R.id.edit_do)).setText("做饭好吃, 很勤快");
        evaluation.findViewById(R.id.submit).performClick();
        TestApp.await();
        later();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluation.isFinishing());
        JsonObject order = row("orders", 13);
        assertEquals(5, order.get("status").getAsInt());
        JsonObject evaluate = order.getAsJsonObject("evaluate");
        assertEquals(4, evaluate.get("evaluate_star").getAsInt());
        assertEquals("[\"准时守约\",\"态度好\"]", evaluate.get("evaluate_label").toString());
        assertEquals("做饭好吃, 很勤快", evaluate.get("evaluate_content").getAsString());
    }

    @Test
    public void detailFollowsStatus() {
        Activity hired = detail(13);
        assertEquals(View.VISIBLE, hired.findViewById(R.id.ll_intention).getVisibility());
        assertEquals(View.GONE, hired.findViewById(R.id.ll_interview).getVisibility());
        assertEquals("王阿姨", text(hired, R.id.intention_name));
        assertTrue(text(hired, R.id.intention_content).contains("  |  四川成都  |  从业"));
        hired.findViewById(R.id.intention_img).performClick();
        assertEquals(3, shadowOf(hired).getNextStartedActivity().getIntExtra("worker_id", 0));
        assertEquals(View.GONE, hired.findViewById(R.id.ll_evaluation).getVisibility());

        Activity paid = TestApp.start(new Intent(hired, UserOrderDetailActivity.class).putExtra("id", 12));
        assertEquals("等待阿姨上门服务", text(paid, R.id.submit));
        assertFalse(paid.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, paid.findViewById(R.id.ll_intention).getVisibility());
        List<View> pays = rows(paid, R.id.rv_pay);
        assertEquals("实付金额", text(pays.get(1), R.id.pay_type));
        assertEquals("¥300.00", text(pays.get(1), R.id.pay_amount));

        Activity done = TestApp.start(new Intent(hired, UserOrderDetailActivity.class).putExtra("id", 14));
        assertEquals(View.GONE, done.findViewById(R.id.submit).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.ll_evaluation).getVisibility());
        assertEquals("打扫得很干净", text(done, R.id.evaluation_content));
        assertEquals(2, rows(done, R.id.rv_evaluation).size());

        TestApp.server().row("orders", "id", 14).addProperty("user_id", 8);
        Activity other = TestApp.start(new Intent(hired, UserOrderDetailActivity.class).putExtra("id", 14));
        assertTrue(byText(other.findViewById(R.id.select_hint), "请求出错,点击重试") != null);
    }

    @Test
    public void detailWithoutHiredAuntThenLostConnection() {
        Map<String, Object> data = new HashMap<>();
        data.put("worker_type", 1);
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 1);
        answer.put("data", data);
        TestApp.answer("order/info", request -> answer);
        Activity detail = detail(13);
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.intention_img).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        TestApp.breakRoute("order/info");
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(detail);
        TestApp.await();
        assertTrue(byText(detail.findViewById(R.id.select_hint), "请求出错,点击重试") != null);
    }

    @Test
    public void listPagesByTen() {
        for (int i = 0; i < 12; i++) {
            JsonObject order = row("orders", 10).deepCopy();
            order.addProperty("id", 100 + i);
            TestApp.server().table("orders").add(order);
        }
        int created = 0;
        for (JsonElement order : TestApp.server().table("orders")) {
            created += order.getAsJsonObject().get("user_id").getAsInt() == 1 && order.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
        }
        Fragment orders = TestApp.tab("13800000001", 2);
        byText(orders.getView(), "已创建").performClick();
        TestApp.await();
        assertEquals(Arrays.asList("111", "110"), ids(page(orders, 1)).subList(0, 2));
        assertEquals(10, page(orders, 1).size());
        SmartRefreshLayout refresh = tabPage(orders, 1).getView().findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        later();
        assertEquals(created, page(orders, 1).size());
        refresh.autoLoadMore();
        later();
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        TestApp.server().table("orders").remove(TestApp.server().row("orders", "id", 111));
        refresh.autoRefresh();
        later();
        assertEquals("110", ids(page(orders, 1)).get(0));
    }
}
