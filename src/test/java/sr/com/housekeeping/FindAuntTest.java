package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sr.com.housekeeping.userActivity.order.SubmitInterviewActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.userActivity.page.InterviewAuntActivity;
import sr.com.housekeeping.userActivity.page.LookingForAuntActivity;

/** Find an aunt, her profile, favourites and interviews (customer 13800000001). */
@RunWith(RobolectricTestRunner.class)
public class FindAuntTest {

    @Rule
    public TestApp app = new TestApp();

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** logs the seed customer in (once) and starts the screen with the int extras its caller puts */
    static Activity start(Class<? extends Activity> screen, Object... extras) {
        if (MMKV.defaultMMKV().decodeString("key") == null) {
            TestApp.login("13800000001", "123456");
        }
        Intent intent = new Intent(context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        return show(TestApp.start(intent));
    }

    /** logs the seed customer in, taps view id on her home tab and answers the screen that opens */
    static Activity fromHome(int id) {
        Fragment home = TestApp.tab("13800000001", 0);
        home.getView().findViewById(id).performClick();
        return show(TestApp.startNext(home.getActivity()));
    }

    /** lays the screen out: rows of lists exist after layout */
    static Activity show(Activity screen) {
        show(screen.getWindow().getDecorView());
        return screen;
    }

    static View show(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        TestApp.await();
        return root;
    }

    /** lets the delayed work (postDelayed) run */
    static void later(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.await();
        show(screen);
    }

    /** the texts of the visible views, each followed by | */
    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** taps view id in row of a list */
    static void click(Activity screen, int list, int row, int id) {
        ((RecyclerView) screen.findViewById(list)).getChildAt(row).findViewById(id).performClick();
        TestApp.await();
        show(screen);
    }

    static Intent next(Activity screen, Class<? extends Activity> expected) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** the host is at 北京 天安门, location permission given */
    static void locate() {
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static JsonObject row(String table, int id) {
        return TestApp.server().row(table, "id", id);
    }

    static JsonObject last(String table) {
        return TestApp.server().table(table).get(TestApp.server().table(table).size() - 1).getAsJsonObject();
    }

    @Test
    public void findAuntsByTypeAndSort() {
        locate();
        Activity aunts = fromHome(R.id.looking_for);
        assertTrue(aunts instanceof LookingForAuntActivity);
        String nannies = text(aunts, R.id.home_rv);
        assertTrue(nannies, nannies.startsWith("王阿姨 51岁 四川人 从业18年|擅长川菜") && nannies.contains("周阿姨"));
        click(aunts, R.id.rv_navigation, 1, R.id.item_look);
        assertEquals("赵阿姨 46岁 江苏人 从业14年|金牌月嫂, 会做月子餐|28活跃   距离5.5km|有耐心|细心|", text(aunts, R.id.home_rv));
        click(aunts, R.id.rv_navigation, 0, R.id.item_look);
        click(aunts, R.id.rv_priority, 0, R.id.priority);
        assertTrue(text(aunts, R.id.home_rv).startsWith("周阿姨"));
        click(aunts, R.id.rv_priority, 3, R.id.priority);
        assertTrue(text(aunts, R.id.home_rv).startsWith("王阿姨"));
        click(aunts, R.id.home_rv, 0, R.id.ll_detail);
        assertEquals(3, next(aunts, AuntDetailsStickyActivity.class).getIntExtra("worker_id", 0));
    }

    /** opens filter menu i */
    private static View menu(Activity aunts, int i) {
        ViewGroup screen = aunts.findViewById(R.id.list_data_screen_view);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(i).performClick();
        show(aunts);
        ViewGroup middle = (ViewGroup) screen.getChildAt(1);
        return ((ViewGroup) middle.getChildAt(middle.getChildCount() - 1)).getChildAt(i);
    }

    /** taps the rows of the menu's list and 确定; the list that shows */
    private static String choose(Activity aunts, View menu, int list, int... rows) {
        for (int row : rows) {
            ((RecyclerView) menu.findViewById(list)).getChildAt(row).performClick();
        }
        menu.findViewById(R.id.determine).performClick();
        TestApp.await();
        return text(show(aunts), R.id.home_rv);
    }

    @Test
    public void filtersNarrowTheList() {
        Activity aunts = start(LookingForAuntActivity.class);
        assertTrue(choose(aunts, menu(aunts, 0), R.id.rv_livehome, 0).matches("王阿姨[^周]*"));
        View liveHome = menu(aunts, 0);
        liveHome.findViewById(R.id.reset).performClick();
        assertTrue(choose(aunts, liveHome, R.id.rv_livehome).contains("周阿姨"));
        assertEquals("", choose(aunts, menu(aunts, 1), R.id.rv_native_place, 1));
        assertEquals("暂无数据|", text(aunts, R.id.select_hint));
        choose(aunts, menu(aunts, 1), R.id.rv_native_place, 1, 0);
        assertTrue(choose(aunts, menu(aunts, 3), R.id.rv_chinese_zodiac, 0).matches("周阿姨[^王]*"));
        assertEquals("", choose(aunts, menu(aunts, 2), R.id.rv_work_experience, 0));
    }

    @Test
    public void checkedFilterStaysCheckedAfterTheListReloads() {
        Activity aunts = start(LookingForAuntActivity.class);
        assertEquals("", choose(aunts, menu(aunts, 2), R.id.rv_work_experience, 0));
        assertTrue(choose(aunts, menu(aunts, 2), R.id.rv_work_experience, 0).startsWith("王阿姨"));
    }

    @Test
    public void lastPageEndsWithToast() {
        Activity aunts = start(LookingForAuntActivity.class, "type", 2);
        assertTrue(text(aunts, R.id.home_rv).startsWith("陈阿姨"));
        SmartRefreshLayout refresh = aunts.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        later(aunts);
        assertNotEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        refresh.autoLoadMore();
        later(aunts);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        refresh.autoRefresh();
        later(aunts);
        assertEquals(1, ((RecyclerView) aunts.findViewById(R.id.home_rv)).getChildCount());
    }

    @Test
    public void typeAndSortAfterMorePagesShowTheirFirstPage() {
        Activity aunts = start(LookingForAuntActivity.class, "type", 2);
        SmartRefreshLayout refresh = aunts.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        later(aunts);
        click(aunts, R.id.rv_navigation, 0, R.id.item_look);
        assertTrue(text(aunts, R.id.home_rv).startsWith("王阿姨"));
        refresh.autoLoadMore();
        later(aunts);
        click(aunts, R.id.rv_priority, 0, R.id.priority);
        assertTrue(text(aunts, R.id.home_rv).startsWith("周阿姨"));
    }

    @Test
    public void failedListOffersRetryAndLoadMoreEnds() {
        TestApp.breakRoute("index/aunt");
        Activity aunts = start(LookingForAuntActivity.class);
        assertEquals("请求出错,点击重试|", text(aunts, R.id.select_hint));
        ((SmartRefreshLayout) aunts.findViewById(R.id.refreshLayout)).autoLoadMore();
        later(aunts);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheSelectedTabAgainScrollsBackToIt() {
        Activity details = TestApp.start(new Intent(context(), AuntDetailsActivity.class));
        RecyclerView list = details.findViewById(R.id.rv_tab);
        TabLayout tabs = details.findViewById(R.id.tablayout);
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int down = list.computeVerticalScrollOffset();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.scrollBy(0, -down);
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(down > 0);
        assertEquals(down, list.computeVerticalScrollOffset());
    }

    @Test
    public void profileShowsHerResumeAndPhotosFullScreen() {
        Activity profile = start(AuntDetailsStickyActivity.class, "worker_id", 3);
        String page = text(profile, R.id.scrollView);
        assertTrue(page, page.startsWith("王阿姨|保姆|四川成都|51岁|高中/中专|勤快|爱干净|厨艺好|18年|从业经验|")
                && page.contains("做事细致, 菜做得好|") && page.contains("证件|身份证|健康证|培训经历|营养配餐与家常菜|其他|语言: 良好|")
                && page.contains("照片/视频(2)|客户评价|张女士|保姆|王阿姨做饭好吃, 家里收拾得干干净净|准时|"));
        assertEquals(3, last("browses").get("worker_id").getAsInt());
        click(profile, R.id.rv_photo, 1, R.id.image);
        Dialog preview = ShadowDialog.getLatestDialog();
        ViewPager pages = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(preview.isShowing());
        assertEquals("1 of 2", pages.getCurrentItem() + " of " + pages.getAdapter().getCount());
    }

    @Test
    public void favouriteTogglesBack() {
        Activity profile = start(AuntDetailsStickyActivity.class, "worker_id", 4);
        assertEquals("收藏|", text(profile, R.id.collection_tv));
        profile.findViewById(R.id.ll_collection).performClick();
        TestApp.await();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏|", text(profile, R.id.collection_tv));
        assertEquals(4, last("collections").get("worker_id").getAsInt());
        profile.findViewById(R.id.ll_collection).performClick();
        TestApp.await();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏|", text(profile, R.id.collection_tv));
        assertEquals(2, TestApp.server().table("collections").size());
    }

    @Test
    public void requestInterviewWithPickedTime() {
        Activity profile = start(AuntDetailsStickyActivity.class, "worker_id", 5);
        profile.findViewById(R.id.about_interview).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("请选择面试时间", ((TextView) picker.findViewById(R.id.tv_pick_middle)).getText().toString());
        picker.findViewById(R.id.tv_pick_right).performClick();
        TestApp.await();
        later(profile);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        JsonObject order = last("orders");
        JsonObject ow = last("ows");
        assertEquals("interview 203 1", order.get("kind").getAsString() + " " + order.get("c_id") + " " + order.get("user_id"));
        assertEquals(order.get("id") + " 5 1", ow.get("or_id") + " " + ow.get("worker_id") + " " + ow.get("ms_type"));
        assertTrue(ow.get("interview_time").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void interviewsListCopiesTheLinkAndOpensTheResultForm() {
        Activity interviews = fromHome(R.id.fl_interview_aunt);
        assertTrue(interviews instanceof InterviewAuntActivity);
        assertTrue(text(interviews, R.id.rv_home).contains("月嫂|姓名: 赵阿姨|面试时间: 2026-12-20 10:00|服务时间: 待定|北京市阳光小区3号楼2单元501|"));
        click(interviews, R.id.rv_home, 1, R.id.copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) interviews.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestApp.server().base() + "interview/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(interviews, R.id.rv_home, 1, R.id.submit);
        Intent next = next(interviews, SubmitInterviewActivity.class);
        assertEquals(2, next.getIntExtra("or_id", 0));
        assertEquals(2, next.getIntExtra("ow_id", 0));
    }

    @Test
    public void refusedOrFailedInterviewsOfferRetry() {
        TestApp.refuse("index/interview", "请先登录");
        assertEquals("请求出错,点击重试|", text(start(InterviewAuntActivity.class), R.id.select_hint));
        TestApp.breakRoute("index/interview");
        Activity interviews = start(InterviewAuntActivity.class);
        assertEquals("请求出错,点击重试|", text(interviews, R.id.select_hint));
        ((SmartRefreshLayout) interviews.findViewById(R.id.refreshLayout)).autoLoadMore();
        later(interviews);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void satisfiedInterviewHiresHer() {
        Activity form = start(SubmitInterviewActivity.class, "or_id", 2, "ow_id", 2);
        ((EditText) form.findViewById(R.id.edit_do)).setText("很专业");
        form.findViewById(R.id.submit).performClick();
        TestApp.await();
        later(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JsonObject ow = row("ows", 2);
        assertEquals("2 1 很专业", ow.get("ms_type") + " " + ow.get("ow_status") + " " + ow.get("ow_content").getAsString());
        JsonObject order = row("orders", 2);
        assertEquals("2 4 12000", order.get("status") + " " + order.get("worker_id") + " " + order.get("money"));
        assertFalse(text(start(InterviewAuntActivity.class), R.id.rv_home).contains("赵阿姨"));
    }

    @Test
    public void refusedInterviewHiresNobodyAndIsSubmittedOnce() {
        Activity form = start(SubmitInterviewActivity.class, "or_id", 2, "ow_id", 2);
        form.findViewById(R.id.interview_results).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assertEquals("不满意/拒绝|", text(form, R.id.interview_results));
        form.findViewById(R.id.submit).performClick();
        TestApp.await();
        later(form);
        assertEquals(-1, row("ows", 2).get("ow_status").getAsInt());
        assertEquals("1 0", row("orders", 2).get("status") + " " + row("orders", 2).get("worker_id"));
        start(SubmitInterviewActivity.class, "or_id", 2, "ow_id", 2).findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("该面试已提交过", ShadowToast.getTextOfLatestToast());
    }
}
