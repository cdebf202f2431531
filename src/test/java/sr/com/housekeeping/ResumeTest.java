package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import sr.com.housekeeping.serviceActivity.resume.IntentionActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;

/** The worker's résumé tab and its editors (worker 2, 13900000002). */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    @Rule
    public TestApp app = new TestApp();

    /** lays out the window of view (RecyclerView rows exist only after layout) and lists the texts shown */
    static List<String> shown(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestApp.await();
        List<String> texts = new ArrayList<>();
        find(root, null, texts);
        return texts;
    }

    private static TextView find(View view, String text, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text, texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<String> shown(Activity screen) {
        return shown(screen.getWindow().getDecorView());
    }

    static void click(Activity screen, String text) {
        click(screen.getWindow().getDecorView(), text);
    }

    /** taps what shows text in the window of view */
    static void click(View view, String text) {
        shown(view);
        TextView found = find(view.getRootView(), text, new ArrayList<>());
        if (found == null) {
            throw new AssertionError("not shown: " + text + " in " + shown(view));
        }
        View target = found;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        TestApp.await();
    }

    /** taps the view id of the screen and returns the screen it opens */
    static Activity open(Activity screen, int id) {
        return open(screen, screen.findViewById(id));
    }

    static Activity open(Fragment tab, int id) {
        return open(tab.getActivity(), tab.getView().findViewById(id));
    }

    private static Activity open(Activity screen, View button) {
        button.performClick();
        TestApp.await();
        return TestApp.startNext(screen);
    }

    /** the dialog that opened last */
    static Dialog dialog() {
        TestApp.await();
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        TestApp.await();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** picks a date in the date dialog that is open */
    static void date(int year, int month, int day) {
        Dialog dialog = dialog();
        ((DatePicker) dialog.findViewById(R.id.dp_date_picker)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.tv_date_confirm).performClick();
        TestApp.await();
    }

    /** answers the picker the screen asked for with small pictures made for the test */
    static void pick(Activity screen, String... names) throws IOException {
        ClipData clip = null;
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("picture " + name).getBytes());
            }
            if (clip == null) {
                clip = ClipData.newRawUri(name, Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent data = new Intent().setData(clip.getItemAt(0).getUri());
        data.setClipData(clip);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        TestApp.await();
    }

    /** taps id, lets the screen it opens for a result do act, and hands its answer back */
    static void result(Activity caller, int id, Consumer<Activity> act) {
        caller.findViewById(id).performClick();
        TestApp.await();
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity callee = TestApp.start(request);
        act.accept(callee);
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        TestApp.await();
    }

    /** comes back to screen (it reloads in onRestart) */
    static void back(Activity screen) {
        new Instrumentation().callActivityOnRestart(screen);
        TestApp.await();
    }

    /** her rows of a table */
    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : TestApp.server().table(table)) {
            if (row.getAsJsonObject().get("worker_id").getAsInt() == 2) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    static void certify() {
        TestApp.server().row("certificates", "worker_id", 2).addProperty("status", 1);
    }

    static Fragment resume() {
        return TestApp.tab("13900000002", 2);
    }

    @Test
    public void overviewShowsTheResume() {
        JsonObject photo = TestApp.server().row("worker_imgs", "worker_id", 3).deepCopy();
        photo.addProperty("worker_id", 2);
        TestApp.server().table("worker_imgs").add(photo);
        View resume = resume().getView();
        List<String> texts = shown(resume);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("139****0002", "已开启接单",
                "我的简历:42分", "保姆", "会做湘菜", "北京市北京市东城区", "身份证", "待审核", "生活照 (共1张)")));
        assertTrue(texts.contains("暂无工作经历，点击添加"));
        ImageView image = resume.findViewById(R.id.rv_photo).findViewById(R.id.image);
        image.performClick();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void intentionStaysShutUntilCertified() {
        Fragment resume = resume();
        resume.getView().findViewById(R.id.ll_intention).performClick();
        assertEquals("请完善简历认证后再操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(resume.getActivity()).getNextStartedActivity());
    }

    @Test
    public void intentionWaitsForHerProfile() {
        TestApp.refuse("workeruser/index", "请先登录");
        Fragment resume = resume();
        resume.getView().findViewById(R.id.ll_intention).performClick();
        assertNull(shadowOf(resume.getActivity()).getNextStartedActivity());
    }

    @Test
    public void setsTheIntention() {
        certify();
        Activity intention = open(resume(), R.id.ll_intention);
        assertTrue(intention instanceof IntentionActivity);
        assertEquals("保姆", ((TextView) intention.findViewById(R.id.select_type)).getText().toString());
        tap(intention, R.id.select_type);
        View dialog = dialog().getWindow().getDecorView();
        click(dialog, "家政服务");
        click(dialog, "月嫂");
        assertEquals("家政服务 - 月嫂", ((TextView) intention.findViewById(R.id.select_type)).getText().toString());
        tap(intention, R.id.select_city);
        dialog = dialog().getWindow().getDecorView();
        click(dialog, "湖南省");
        click(dialog, "长沙市");
        click(dialog, "岳麓区");
        type(intention, R.id.edit_do, "会照顾产妇");
        tap(intention, R.id.submit);
        JsonObject row = rows("intentions").get(0);
        assertEquals(202, row.get("intention_type").getAsInt());
        assertEquals("湖南省长沙市岳麓区", row.get("intention_city").getAsString());
        assertEquals("会照顾产妇", row.get("intention_content").getAsString());
    }

    @Test
    public void editsBasicInformation() {
        Activity basic = open(resume(), R.id.ll_basic_information);
        tap(basic, R.id.schooling_ns);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        tap(basic, R.id.marital_ns);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        tap(basic, R.id.employed_time);
        date(2010, 5, 1);
        type(basic, R.id.number, "A1002");
        type(basic, R.id.political, "群众");
        type(basic, R.id.faith, "无");
        click(basic, "普通话");
        tap(basic, R.id.add_language);
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("湖南话");
        input.findViewById(R.id.tv_input_confirm).performClick();
        click(basic, "湖南话");
        tap(basic, R.id.save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = rows("information").get(0);
        assertEquals("大专", row.get("information_education").getAsString());
        assertEquals("已婚", row.get("information_marriage").getAsString());
        assertEquals("良好", row.get("information_language_level").getAsString());
        assertEquals("2010年5月1日", row.get("information_practice").getAsString());
        assertEquals("[\"普通话\",\"湖南话\"]", row.get("information_language_text").toString());
        assertEquals("A1002", row.get("information_num").getAsString());
    }

    @Test
    public void addsALanguageBeforeHerInformationHasLoaded() {
        TestApp.breakRoute("workerinformation/list");
        Activity basic = open(resume(), R.id.ll_basic_information);
        tap(basic, R.id.add_language);
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("英语");
        input.findViewById(R.id.tv_input_confirm).performClick();
        assertFalse(input.isShowing());
    }

    @Test
    public void writesTheSelfEvaluation() {
        Activity advantage = open(resume(), R.id.ll_advantage);
        click(advantage, "勤快");
        click(advantage, "守时");
        type(advantage, R.id.edit_do, "做事认真");
        tap(advantage, R.id.submit);
        assertTrue(advantage.isFinishing());
        JsonObject row = rows("resumes").get(0);
        assertEquals("做事认真", row.get("evaluate_text").getAsString());
        assertEquals("[\"勤快\",\"守时\"]", row.get("evaluate_label").toString());
    }

    @Test
    public void addsWorkExperience() throws IOException {
        Activity list = open(resume(), R.id.ll_work_experience);
        Activity add = open(list, R.id.add_work_experience);
        click(add, "育儿嫂");
        tap(add, R.id.start_time);
        date(2018, 3, 1);
        tap(add, R.id.end_time);
        date(2021, 6, 30);
        type(add, R.id.edit_do, "照顾两岁的孩子");
        ImageView contract = add.findViewById(R.id.upload_contract);
        Object before = contract.getDrawable();
        pick(open(add, R.id.upload_contract), "contract.png");
        assertTrue(TestApp.awaitUntil(() -> contract.getDrawable() != before));
        tap(add, R.id.submit);
        assertTrue(add.isFinishing());
        JsonObject row = rows("experiences").get(0);
        assertEquals("育儿嫂", row.get("type").getAsString());
        assertEquals("2018年3月1日", row.get("time1").getAsString());
        assertEquals("2021年6月30日", row.get("time2").getAsString());
        assertEquals(TestApp.server().row("uploads", "id", 1).get("img").getAsString(), row.get("img").getAsString());
        back(list);
        assertTrue(shown(list).containsAll(Arrays.asList("育儿嫂", "开始时间:2018年3月1日", "待审核")));
    }

    @Test
    public void uploadsPhotosToTheWall() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        Activity wall = open(resume(), R.id.ll_photo);
        Activity add = open(wall, R.id.add_work_experience);
        click(add, "工作照");
        click(add, "+");
        pick(add, "a.png", "b.png");
        Dialog waiting = dialog();
        assertTrue(TestApp.awaitUntil(() -> !waiting.isShowing()));
        tap(add, R.id.submit);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows("worker_imgs").size());
        back(wall);
        assertTrue(shown(wall).contains("工作照 (共2张)"));
        tap(wall, R.id.image);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void aPhotoThatFailedToUploadIsToldAndLeftOut() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        Activity add = open(open(resume(), R.id.ll_photo), R.id.add_work_experience);
        CertificateTest.loseTheFirstUpload("a.png");
        click(add, "工作照");
        click(add, "+");
        pick(add, "a.png", "b.png");
        Dialog waiting = dialog();
        assertTrue(TestApp.awaitUntil(() -> !waiting.isShowing()));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        shown(add);
        ((RecyclerView) add.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.delete).performClick();
        tap(add, R.id.submit);
        assertEquals(1, rows("worker_imgs").size());
        assertTrue(TestApp.server().row("uploads", "img", rows("worker_imgs").get(0).get("img").getAsString()).has("data"));
    }

    @Test
    public void whatSheSavesShowsOnHerProfile() {
        certify();
        Activity advantage = open(resume(), R.id.ll_advantage);
        type(advantage, R.id.edit_do, "做事认真");
        tap(advantage, R.id.submit);
        MMKV.defaultMMKV().removeValueForKey("key");
        MMKV.defaultMMKV().removeValueForKey("serviceLogin");
        TestApp.startNext(TestApp.login("13800000001", "123456"));
        Activity profile = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), AuntDetailsStickyActivity.class)
                .putExtra("worker_id", 2));
        List<String> texts = shown(profile);
        assertTrue(texts.toString(), texts.contains("做事认真"));
    }
}
