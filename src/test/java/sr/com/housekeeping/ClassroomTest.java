package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sr.com.housekeeping.sendView.SinaSendView;
import sr.com.housekeeping.serviceActivity.classroom.CourseDetailActivity;
import sr.com.housekeeping.serviceActivity.mine.MyCourseActivity;

/** The worker's classroom: courses by category, a course, buying it, its lessons, my courses. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    @Rule
    public TestApp app = new TestApp();

    /** lays the screen out so that its lists have rows */
    private static void layout(Activity activity) {
        for (int i = 0; i < 2; i++) {
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            TestApp.await();
        }
    }

    /** texts of the shown TextViews under view */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** clicks the view with that id in the row (or item) that shows the text */
    private static void click(View root, String text, int id) {
        View view = find(root, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
        TestApp.await();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View classroomTab;

    /** logs the worker in and shows the classroom tab */
    private static Activity classroom() {
        Fragment tab = TestApp.tab("13900000002", 1);
        classroomTab = tab.getView();
        Activity main = tab.getActivity();
        layout(main);
        return main;
    }

    /** opens the course from the classroom tab */
    private static Activity open(Activity main, String name) {
        click(root(main), name, R.id.ll_detail);
        Activity detail = TestApp.startNext(main);
        layout(detail);
        return detail;
    }

    /** the lessons of the detail's 课程内容 tab */
    private static List<String> lessons(Activity detail) {
        find(root(detail), "课程内容").performClick();
        layout(detail);
        return texts(detail.findViewById(R.id.view_pager));
    }

    private static void pay(Activity detail, String way) {
        detail.findViewById(R.id.buy).performClick();
        TestApp.await();
        find(dialog(), way).performClick();
        TestApp.await();
    }

    private static JsonObject worker() {
        return TestApp.server().row("accounts", "id", 2);
    }

    @Test
    public void browseCoursesByCategory() {
        Activity main = classroom();
        List<String> shown = texts(root(main));
        assertTrue(shown.containsAll(Arrays.asList("行业规范", "家政服务礼仪规范", "免费", "岗前培训", "母婴护理岗前培训",
                "¥ 199.00", "免费专区", "精品课程", "营养配餐与家常菜", "¥ 99.00")));

        click(root(main), "精品课程", R.id.ll_order);
        layout(main);
        shown = texts(classroomTab.findViewById(R.id.rv_home));
        assertEquals("精品课程", shown.get(0));
        assertTrue(shown.contains("高级育婴师课程"));
        assertFalse(shown.contains("母婴护理岗前培训"));

        click(root(main), "营养配餐与家常菜", R.id.ll_detail);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("id", 0));
    }

    @Test
    public void viewCourseAndShareToWechat() {
        Activity detail = open(classroom(), "营养配餐与家常菜");
        assertEquals("营养配餐与家常菜", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("¥ 99.00", ((TextView) detail.findViewById(R.id.money)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.view_pager)).get(0).contains("名师讲授营养配餐"));
        List<String> lessons = lessons(detail);
        assertTrue(lessons.containsAll(Arrays.asList("第一课 营养搭配", "18:00", "未解锁")));
        click(detail.findViewById(R.id.view_pager), "未解锁", R.id.ll_play);
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.ll_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof SinaSendView && share.isShowing());
        assertTrue(texts(dialog()).containsAll(Arrays.asList("微信好友", "朋友圈")));
        share.findViewById(R.id.tv_send_friend).performClick();
        assertTrue(TestApp.awaitUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void buyCourseWithBalanceAndCoupon() {
        Activity detail = open(classroom(), "营养配餐与家常菜");
        detail.findViewById(R.id.ll_coupons).performClick();
        TestApp.await();
        List<String> offered = texts(dialog());
        assertTrue(offered.contains("¥20.00  满90.00元可用  2027-12-31到期"));
        assertFalse(String.join("", offered).contains("¥50.00"));
        ((CheckBox) find(dialog(), "¥20.00  满90.00元可用  2027-12-31到期")).setChecked(true);
        click(dialog(), "确定", R.id.tv_coupon_confirm);

        pay(detail, "余额支付");
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(221.0, worker().get("money").getAsDouble(), 0.001);
        assertEquals(1, TestApp.server().row("coupons", "id", 30).get("status").getAsInt());
        assertEquals(4, TestApp.server().row("course_orders", "worker_id", 2).get("course_id").getAsInt());
        JsonArray logs = TestApp.server().table("logs");
        assertEquals("购买课程", logs.get(logs.size() - 1).getAsJsonObject().get("memo").getAsString());
    }

    @Test
    public void playOpenLesson() {
        Activity detail = open(classroom(), "家政服务礼仪规范");
        assertTrue(lessons(detail).contains("播放"));
        click(detail.findViewById(R.id.view_pager), "第二课 与雇主沟通", R.id.ll_play);
        Activity player = TestApp.startNext(detail);
        assertTrue(player instanceof VideoPlayActivity);
        assertEquals("第二课 与雇主沟通", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals(TestApp.server().base() + "files/course1-2.mp4",
                shadowOf((VideoView) player.findViewById(R.id.vv_video_play)).getVideoURIString());
    }

    @Test
    public void myCoursesListPaidCourse() {
        Activity detail = open(classroom(), "母婴护理岗前培训");
        PayTask.answerPaidOnceForTest();
        pay(detail, "支付宝支付");
        assertTrue(TestApp.awaitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(detail.isFinishing());
        Activity reopened = TestApp.startNext(detail);
        assertTrue(reopened instanceof CourseDetailActivity);
        assertEquals("母婴护理岗前培训", ((TextView) reopened.findViewById(R.id.name)).getText().toString());

        Activity mine = TestApp.start(new Intent(detail, MyCourseActivity.class));
        layout(mine);
        assertTrue(texts(mine.findViewById(R.id.rv_home)).containsAll(Arrays.asList("母婴护理岗前培训", "¥ 199.00")));
        click(root(mine), "母婴护理岗前培训", R.id.ll_detail);
        detail = TestApp.startNext(mine);
        layout(detail);
        List<String> lessons = lessons(detail);
        assertTrue(lessons.containsAll(Arrays.asList("第一课 新生儿洗澡", "第二课 产妇月子餐", "播放")));
        assertFalse(lessons.contains("未解锁"));
        assertTrue(TestApp.server().row("payments", "post_type", "curriculum_alipay_pay").get("paid").getAsBoolean());
    }

    @Test
    public void tapsBeforeTheCourseAndMyCoursesHaveLoaded() {
        TestApp.login("13900000002", "123456");
        TestApp.breakRoute("workercurriculum/info");
        TestApp.breakRoute("workercurriculum/myorder");
        Activity detail = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", 4));
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.buy).performClick();
        detail.findViewById(R.id.ll_share).performClick();
        TestApp.await();
        assertSame(before, ShadowDialog.getLatestDialog());

        Activity mine = TestApp.start(new Intent(detail, MyCourseActivity.class));
        ((SmartRefreshLayout) mine.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPaymentsLeaveTheCourseLocked() {
        Activity main = classroom();
        Activity detail = open(main, "家政服务礼仪规范");
        detail.findViewById(R.id.buy).performClick();
        assertEquals("课程免费无需购买", ShadowToast.getTextOfLatestToast());
        TestApp.await();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        detail = open(main, "高级育婴师课程");
        pay(detail, "余额支付");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        pay(detail, "支付宝支付");
        assertTrue(TestApp.awaitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        pay(detail, "微信支付");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("curriculum_wx_pay", TestApp.server().table("payments").get(1).getAsJsonObject().get("post_type").getAsString());
        assertEquals(300.0, worker().get("money").getAsDouble(), 0.001);
        assertNull(TestApp.server().row("course_orders", "worker_id", 2));
        assertTrue(lessons(detail).contains("未解锁"));
    }
}
