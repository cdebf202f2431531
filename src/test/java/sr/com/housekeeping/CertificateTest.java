package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.ResumeTest.click;
import static sr.com.housekeeping.ResumeTest.date;
import static sr.com.housekeeping.ResumeTest.dialog;
import static sr.com.housekeeping.ResumeTest.open;
import static sr.com.housekeeping.ResumeTest.pick;
import static sr.com.housekeeping.ResumeTest.resume;
import static sr.com.housekeeping.ResumeTest.rows;
import static sr.com.housekeeping.ResumeTest.shown;
import static sr.com.housekeeping.ResumeTest.tap;
import static sr.com.housekeeping.ResumeTest.type;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;

import server.BackendServer;
import sr.com.housekeeping.serviceActivity.resume.AddIdCardActivity;
import sr.com.housekeeping.serviceActivity.resume.AddOtherCertificateActivity;

/** The worker's certificates: the list with the review, the ID card, other certificates. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    @Rule
    public TestApp app = new TestApp();

    @Test
    public void listsCertificatesWithTheirReview() {
        JsonObject rejected = TestApp.server().row("certificates", "title", "健康证").deepCopy();
        rejected.addProperty("id", 9);
        rejected.addProperty("worker_id", 2);
        rejected.addProperty("status", -1);
        TestApp.server().table("certificates").add(rejected);
        Activity list = open(resume(), R.id.ll_upload_documents);
        List<String> texts = shown(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("身份证", "2026-12-01", "待审核", "健康证", "审核未通过")));
        assertFalse(list.findViewById(R.id.rv_experience).findViewById(R.id.ll_edit).isEnabled());
    }

    @Test
    public void uploadsTheIdCardAgainAfterRejection() throws IOException {
        TestApp.server().row("certificates", "worker_id", 2).addProperty("status", -1);
        Activity list = open(resume(), R.id.ll_upload_documents);
        shown(list);
        Activity idCard = open(list, R.id.ll_edit);
        assertTrue(idCard instanceof AddIdCardActivity);
        pick(open(idCard, R.id.fl_positive), "front.png");
        assertTrue(TestApp.awaitUntil(() -> idCard.findViewById(R.id.positive).getVisibility() == View.VISIBLE));
        pick(open(idCard, R.id.fl_reverse), "back.png");
        assertTrue(TestApp.awaitUntil(() -> idCard.findViewById(R.id.reverse).getVisibility() == View.VISIBLE));
        type(idCard, R.id.real_name, "李秀英");
        type(idCard, R.id.id_number, "430102197808081234");
        ResumeTest.result(idCard, R.id.service_name, clazz -> {
            click(clazz, "保洁服务");
            click(clazz, "家政服务");
            click(clazz, "月嫂");
        });
        assertEquals("家政服务 - 月嫂", ((TextView) idCard.findViewById(R.id.service_name)).getText().toString());
        tap(idCard, R.id.save);
        assertEquals("提交成功,等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("certificates").size());
        JsonObject row = rows("certificates").get(0);
        assertEquals(0, row.get("status").getAsInt());
        assertEquals(202, row.get("c_id").getAsInt());
        assertEquals("月嫂", row.get("items").getAsString());
        assertEquals("李秀英", row.get("name").getAsString());
        assertEquals(TestApp.server().row("uploads", "id", 1).get("img"), row.get("img1"));
        assertEquals(TestApp.server().row("uploads", "id", 2).get("img"), row.get("img2"));
    }

    @Test
    public void addsAnotherCertificateWithTwoPhotos() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        Activity list = open(resume(), R.id.ll_upload_documents);
        Activity add = open(list, R.id.add_work_experience);
        assertTrue(add instanceof AddOtherCertificateActivity);
        type(add, R.id.name, "健康证");
        type(add, R.id.number, "JK1002");
        tap(add, R.id.period_validity);
        date(2027, 12, 31);
        click(add, "+");
        pick(add, "c1.png", "c2.png");
        Dialog waiting = dialog();
        assertTrue(TestApp.awaitUntil(() -> !waiting.isShowing()));
        tap(add, R.id.save);
        assertTrue(add.isFinishing());
        JsonObject row = rows("certificates").get(1);
        assertEquals("健康证", row.get("title").getAsString());
        assertEquals("2027年12月31日", row.get("endtime").getAsString());
        assertEquals(0, row.get("status").getAsInt());
        assertTrue(row.get("img1").getAsString().startsWith(TestApp.server().base() + "files/"));
        assertNotEquals(row.get("img1"), row.get("img2"));
        ResumeTest.back(list);
        assertTrue(shown(list).containsAll(Arrays.asList("健康证", "待审核")));
    }

    /** the next upload's file goes missing, and its token answers only after the 2 seconds the screen used to wait */
    static void loseTheFirstUpload(String name) {
        File first = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        AtomicReference<Function<BackendServer.Request, Map<String, Object>>> usual = new AtomicReference<>();
        usual.set(TestApp.answer("upload/token", request -> {
            if (first.delete()) {
                LockSupport.parkNanos(2_500_000_000L);
            }
            return usual.get().apply(request);
        }));
    }

    @Test
    public void aPhotoThatFailedToUploadIsToldAndCanBeRemoved() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        Activity add = open(open(resume(), R.id.ll_upload_documents), R.id.add_work_experience);
        type(add, R.id.name, "健康证");
        type(add, R.id.number, "JK1002");
        loseTheFirstUpload("c1.png");
        click(add, "+");
        pick(add, "c1.png", "c2.png");
        Dialog waiting = dialog();
        assertTrue(TestApp.awaitUntil(() -> !waiting.isShowing()));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        shown(add);
        ((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.delete).performClick();
        tap(add, R.id.save);
        JsonObject row = rows("certificates").get(1);
        assertTrue(TestApp.server().row("uploads", "img", row.get("img1").getAsString()).has("data"));
    }

    @Test
    public void addingBeforeTheListHasLoadedOpensNothing() {
        TestApp.breakRoute("workercertificate/list");
        Activity list = open(resume(), R.id.ll_upload_documents);
        list.findViewById(R.id.add_work_experience).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
