package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.alipay.sdk.app.PayTask;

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

    /** clicks the view with id rowId around the shown text */
    private static void click(View root, String text, int rowId) {
        View view = find(root, text);
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        view.performClick();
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

    /** logs the worker in, shows the classroom tab and opens the course */
    private static Activity openCourse(String name) {
        Activity main = TestApp.tab("13900000002", 1).getActivity();
        layout(main);
        click(root(main), name, R.id.ll_detail);
        Activity detail = TestApp.startNext(main);
        layout(detail);
        return detail;
    }

    /** the lessons of the detail's 课程内容 tab */
    private static List<String> lessons(Activity detail) {
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        layout(detail);
        return texts(detail.findViewById(R.id.view_pager));
    }

    private static void pay(Activity detail, String way) {
        detail.findViewById(R.id.buy).performClick();
        TestApp.await();
        click(dialog(), way, View.NO_ID);
    }

    private static JsonObject worker() {
        return TestApp.server().row("accounts", "id", 2);
    }

    @Test
    public void browseCoursesByCategory() {
        Activity main = TestApp.tab("13900000002", 1).getActivity();
        layout(main);
        List<String> shown = texts(root(main));
        assertTrue(shown.containsAll(java.util.Arrays.asList("行业规范", "家政服务礼仪规范", "免费", "岗前培训", "母婴护理岗前培训",
                "¥ 199.00", "免费专区", "精品课程", "营养配餐与家常菜", "¥ 99.00")));

        click(root(main), "精品课程", R.id.ll_order);
        layout(main);
        shown = texts(main.findViewById(R.id.rv_home));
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
        Activity detail = openCourse("营养配餐与家常菜");
        assertEquals("营养配餐与家常菜", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("¥ 99.00", ((TextView) detail.findViewById(R.id.money)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.view_pager)).get(0).contains("名师讲授营养配餐"));
        List<String> lessons = lessons(detail);
        assertTrue(lessons.containsAll(java.util.Arrays.asList("第一课 营养搭配", "18:00", "未解锁")));
        click(detail.findViewById(R.id.view_pager), "未解锁", R.id.ll_play);
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.ll_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof SinaSendView && share.isShowing());
        assertTrue(texts(dialog()).containsAll(java.util.Arrays.asList("微信好友", "朋友圈")));
        share.findViewById(R.id.tv_send_friend).performClick();
        assertTrue(TestApp.awaitUntil(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }
}
