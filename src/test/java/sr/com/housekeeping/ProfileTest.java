package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.MineTest.CUSTOMER;
import static sr.com.housekeeping.MineTest.clickInDialog;
import static sr.com.housekeeping.MineTest.text;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import sr.com.housekeeping.userActivity.mine.PersonalInformationActivity;

/** Personal information (gender, birthday, invite code, avatar) and the login password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public TestApp app = new TestApp();

    private static Activity personalInformation(int from) {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        mine.getView().findViewById(from).performClick();
        Activity info = TestApp.startNext(mine.getActivity());
        assertTrue(info instanceof PersonalInformationActivity);
        return info;
    }

    private static JsonObject customer() {
        return TestApp.server().row("accounts", "id", 1);
    }

    @Test
    public void editGenderBirthdayAndCopyCode() {
        Activity info = personalInformation(R.id.main_fl_title);
        assertEquals("女", text(info, R.id.gender));
        assertEquals("1988-5-20", text(info, R.id.date_birth));
        assertEquals("HK0001", text(info, R.id.my_code));

        info.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HK0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        info.findViewById(R.id.gender).performClick();
        TestApp.await();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(0).performClick();
        TestApp.await();
        assertEquals("男", text(info, R.id.gender));
        info.findViewById(R.id.date_birth).performClick();
        TestApp.await();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dp_date_picker)).updateDate(1990, 0, 9);
        clickInDialog(R.id.tv_date_confirm);
        assertEquals("1990-1-9", text(info, R.id.date_birth));

        info.findViewById(R.id.submit).performClick();
        TestApp.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertEquals(1, customer().get("sex").getAsInt());
        assertEquals("1990-1-9", customer().get("birthday").getAsString());
    }

    @Test
    public void submitSendsEditsAndKeepsUnchangedGender() {
        Activity info = personalInformation(R.id.main_fl_title);
        ((EditText) info.findViewById(R.id.nickname)).setText("小张");
        ((EditText) info.findViewById(R.id.phone)).setText("13800000099");
        ((EditText) info.findViewById(R.id.wechat)).setText("zhang_new");
        ((EditText) info.findViewById(R.id.quilt_code)).setText("HK0003");
        info.findViewById(R.id.submit).performClick();
        TestApp.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = customer();
        assertEquals("2 1988-5-20 小张 13800000099 zhang_new HK0003", c.get("sex") + " " + c.get("birthday").getAsString()
                + " " + c.get("name").getAsString() + " " + c.get("mobile").getAsString() + " "
                + c.get("wx").getAsString() + " " + c.get("f_code").getAsString());
    }

    @Test
    public void submitBeforeProfileLoadsSendsNothing() {
        TestApp.breakRoute("user/myinfo");
        Activity info = personalInformation(R.id.main_fl_title);
        info.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertFalse(info.isFinishing());
    }

    @Test
    public void sexTwoShowsFemale() {
        Map<String, Object> data = new HashMap<>();
        data.put("sex", 2);
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 1);
        answer.put("data", data);
        TestApp.answer("user/myinfo", request -> answer);
        assertEquals("女", text(personalInformation(R.id.main_fl_title), R.id.gender));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        Activity info = personalInformation(R.id.head);
        info.findViewById(R.id.avatar).performClick();
        Activity photo = TestApp.startNext(info);
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertTrue(TestApp.awaitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject upload = TestApp.server().table("uploads").get(0).getAsJsonObject();
        assertTrue(upload.has("data"));
        assertEquals(upload.get("img").getAsString(), customer().get("avatar").getAsString());
    }

    @Test
    public void newLoginPasswordTakesOverTheOld() {
        Activity info = personalInformation(R.id.main_fl_title);
        info.findViewById(R.id.reset_password).performClick();
        Activity reset = TestApp.startNext(info);
        ((EditText) reset.findViewById(R.id.old_password)).setText("123456");
        ((EditText) reset.findViewById(R.id.new_password)).setText("abc789");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("abc789");
        reset.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());

        MMKV.defaultMMKV().removeValueForKey("key");
        MMKV.defaultMMKV().removeValueForKey("userLogin");
        Activity login = TestApp.login(CUSTOMER, "123456");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.password)).setText("abc789");
        login.findViewById(R.id.login).performClick();
        TestApp.await();
        assertTrue(TestApp.startNext(login) instanceof UserMainActivity);
    }

    @Test
    public void passwordChangeRefusesMismatchAndWrongOldPassword() {
        TestApp.login(CUSTOMER, "123456");
        Activity reset = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
        ((EditText) reset.findViewById(R.id.old_password)).setText("123456");
        ((EditText) reset.findViewById(R.id.new_password)).setText("abc789");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("abc788");
        reset.findViewById(R.id.submit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.old_password)).setText("111111");
        ((EditText) reset.findViewById(R.id.confirm_password)).setText("abc789");
        reset.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", customer().get("password").getAsString());
    }
}
