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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

    /** logs the seed customer in and starts the screen with the caller's extras */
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

    /** lays the screen out (rows of lists exist after layout) */
    static Activity show(Activity a) {
        show(a.getWindow().getDecorView());
        return a;
    }

    static View show(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        TestApp.await();
        return root;
    }

    /** lets the delayed work (postDelayed) run */
    static void later(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.await();
        show(a);
    }

    /** the texts of a view and its children */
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

    static void click(Activity a, int list, int row, int id) {
        ((RecyclerView) a.findViewById(list)).getChildAt(row).findViewById(id).performClick();
        TestApp.await();
        show(a);
    }

    /** the location the host reports, permission given */
    static void locate() {
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static JsonObject last(String table) {
        return TestApp.server().table(table).get(TestApp.server().table(table).size() - 1).getAsJsonObject();
    }

    @Test
    public void findAuntsByTypeAndSort() {
        locate();
        Activity a = start(LookingForAuntActivity.class);
        String nannies = text(a.findViewById(R.id.home_rv));
        assertTrue(nannies, nannies.startsWith("王阿姨") && nannies.contains("周阿姨") && !nannies.contains("赵阿姨"));
        click(a, R.id.rv_navigation, 1, R.id.item_look);
        String matrons = text(a.findViewById(R.id.home_rv));
        assertTrue(matrons, matrons.contains("赵阿姨") && matrons.contains("金牌月嫂, 会做月子餐") && matrons.contains("距离5.5km"));
        click(a, R.id.rv_navigation, 0, R.id.item_look);
        click(a, R.id.rv_priority, 0, R.id.priority);
        assertTrue(text(a.findViewById(R.id.home_rv)).startsWith("周阿姨"));
        click(a, R.id.rv_priority, 3, R.id.priority);
        assertTrue(text(a.findViewById(R.id.home_rv)).startsWith("王阿姨"));
        click(a, R.id.home_rv, 0, R.id.ll_detail);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AuntDetailsStickyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("worker_id", 0));
    }

    /** opens filter menu i of the list */
    private static View menu(Activity a, int i) {
        ViewGroup screen = a.findViewById(R.id.list_data_screen_view);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(i).performClick();
        show(a);
        ViewGroup middle = (ViewGroup) screen.getChildAt(1);
        return ((ViewGroup) middle.getChildAt(middle.getChildCount() - 1)).getChildAt(i);
    }

    private static String choose(Activity a, View menu, int list, int... rows) {
        for (int row : rows) {
            ((RecyclerView) menu.findViewById(list)).getChildAt(row).performClick();
        }
        menu.findViewById(R.id.determine).performClick();
        TestApp.await();
        return text(show(a).findViewById(R.id.home_rv));
    }

    @Test
    public void filtersNarrowTheList() {
        Activity a = start(LookingForAuntActivity.class);
        assertEquals("王阿姨", choose(a, menu(a, 0), R.id.rv_livehome, 0).split(" ")[0]);
        View liveHome = menu(a, 0);
        liveHome.findViewById(R.id.reset).performClick();
        assertTrue(choose(a, liveHome, R.id.rv_livehome).contains("周阿姨"));
        assertEquals("", choose(a, menu(a, 1), R.id.rv_native_place, 1));
        assertEquals("暂无数据|", text(a.findViewById(R.id.select_hint)));
        choose(a, menu(a, 1), R.id.rv_native_place, 1, 0);
        assertEquals("周阿姨", choose(a, menu(a, 3), R.id.rv_chinese_zodiac, 0).split(" ")[0]);
        assertEquals("", choose(a, menu(a, 2), R.id.rv_work_experience, 0));
    }

    @Test
    public void lastPageEndsWithToast() {
        Activity a = start(LookingForAuntActivity.class, "type", 2);
        assertTrue(text(a.findViewById(R.id.home_rv)).startsWith("陈阿姨"));
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        later(a);
        assertNotEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        refresh.autoLoadMore();
        later(a);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        refresh.autoRefresh();
        later(a);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.home_rv)).getChildCount());
    }

    @Test
    public void profileShowsHerResumeAndPhotosFullScreen() {
        Activity a = start(AuntDetailsStickyActivity.class, "worker_id", 3);
        assertEquals("王阿姨", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("保姆", ((TextView) a.findViewById(R.id.level)).getText().toString());
        assertEquals("51岁", ((TextView) a.findViewById(R.id.age)).getText().toString());
        String page = text(a.findViewById(R.id.scrollView));
        assertTrue(page, page.contains("做事细致, 菜做得好|") && page.contains("健康证|") && page.contains("照片/视频(2)|")
                && page.contains("张女士|保姆|王阿姨做饭好吃"));
        assertEquals(1, TestApp.server().table("browses").size());
        click(a, R.id.rv_photo, 1, R.id.image);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
    }

    @Test
    public void favouriteTogglesBack() {
        Activity a = start(AuntDetailsStickyActivity.class, "worker_id", 4);
        TextView state = a.findViewById(R.id.collection_tv);
        assertEquals("收藏", state.getText().toString());
        a.findViewById(R.id.ll_collection).performClick();
        TestApp.await();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", state.getText().toString());
        assertEquals(4, last("collections").get("worker_id").getAsInt());
        a.findViewById(R.id.ll_collection).performClick();
        TestApp.await();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", state.getText().toString());
        assertEquals(0, TestApp.server().table("collections").size());
    }

    @Test
    public void requestInterviewWithPickedTime() {
        Activity a = start(AuntDetailsStickyActivity.class, "worker_id", 5);
        a.findViewById(R.id.about_interview).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("请选择面试时间", ((TextView) picker.findViewById(R.id.tv_pick_middle)).getText().toString());
        picker.findViewById(R.id.tv_pick_right).performClick();
        TestApp.await();
        later(a);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject order = last("orders");
        JsonObject ow = last("ows");
        assertEquals("interview", order.get("kind").getAsString());
        assertEquals(203, order.get("c_id").getAsInt());
        assertEquals(order.get("id"), ow.get("or_id"));
        assertEquals(5, ow.get("worker_id").getAsInt());
        assertEquals(1, ow.get("ms_type").getAsInt());
        assertTrue(ow.get("interview_time").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void interviewsListCopiesTheLinkAndOpensTheResultForm() {
        Activity a = start(InterviewAuntActivity.class);
        String row = text(((RecyclerView) a.findViewById(R.id.rv_home)).getChildAt(0));
        assertTrue(row, row.contains("月嫂|姓名: 赵阿姨|面试时间: 2026-12-20 10:00|") && row.contains("北京市阳光小区3号楼2单元501"));
        click(a, R.id.rv_home, 0, R.id.copy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestApp.server().base() + "interview/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.rv_home, 0, R.id.submit);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SubmitInterviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("or_id", 0));
        assertEquals(2, next.getIntExtra("ow_id", 0));
    }

    @Test
    public void satisfiedInterviewHiresHer() {
        Activity a = start(SubmitInterviewActivity.class, "or_id", 2, "ow_id", 2);
        ((EditText) a.findViewById(R.id.edit_do)).setText("很专业");
        a.findViewById(R.id.submit).performClick();
        TestApp.await();
        later(a);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject ow = TestApp.server().row("ows", "id", 2);
        assertEquals(2, ow.get("ms_type").getAsInt());
        assertEquals(1, ow.get("ow_status").getAsInt());
        assertEquals("很专业", ow.get("ow_content").getAsString());
        JsonObject order = TestApp.server().row("orders", "id", 2);
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(4, order.get("worker_id").getAsInt());
        assertEquals(12000, order.get("money").getAsInt());
        assertEquals("", text(start(InterviewAuntActivity.class).findViewById(R.id.rv_home)));
    }

    @Test
    public void refusedInterviewHiresNobodyAndIsSubmittedOnce() {
        Activity a = start(SubmitInterviewActivity.class, "or_id", 2, "ow_id", 2);
        a.findViewById(R.id.interview_results).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assertEquals("不满意/拒绝", ((TextView) a.findViewById(R.id.interview_results)).getText().toString());
        a.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals(-1, TestApp.server().row("ows", "id", 2).get("ow_status").getAsInt());
        JsonObject order = TestApp.server().row("orders", "id", 2);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(0, order.get("worker_id").getAsInt());
        later(a);
        start(SubmitInterviewActivity.class, "or_id", 2, "ow_id", 2).findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("该面试已提交过", ShadowToast.getTextOfLatestToast());
    }
}
