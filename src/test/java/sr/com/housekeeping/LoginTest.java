package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start, the login and the two main screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public TestApp app = new TestApp();

    @Test
    public void launchShowsLogin() {
        Activity main = TestApp.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(main.isFinishing());
        assertTrue(TestApp.startNext(main) instanceof LoginActivity);
    }

    @Test
    public void customerLoginOpensCustomerMain() {
        Activity login = TestApp.login("13800000001", "123456");
        Activity next = TestApp.startNext(login);
        assertTrue(next instanceof UserMainActivity);
        assertTrue(login.isFinishing());
        MMKV kv = MMKV.defaultMMKV();
        assertTrue(kv.decodeBool("userLogin"));
        assertFalse(kv.decodeBool("serviceLogin"));
        assertEquals(32, kv.decodeString("key").length());
        assertEquals("首页", ((ViewPager) next.findViewById(R.id.vp_home_pager)).getAdapter().getPageTitle(0));
    }

    @Test
    public void workerLoginOpensWorkerMain() {
        Activity next = TestApp.startNext(TestApp.login("13900000002", "123456"));
        assertTrue(next instanceof ServiceMainActivity);
        assertTrue(MMKV.defaultMMKV().decodeBool("serviceLogin"));
        assertEquals("课堂", ((ViewPager) next.findViewById(R.id.vp_home_pager)).getAdapter().getPageTitle(1));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        Activity login = TestApp.login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.password)).setText("654321");
        login.findViewById(R.id.login).performClick();
        TestApp.await();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.startNext(login));
        assertFalse(login.isFinishing());
        assertNull(MMKV.defaultMMKV().decodeString("key"));
    }

    @Test
    public void secondLaunchSkipsLogin() {
        TestApp.login("13900000002", "123456");
        assertTrue(TestApp.startNext(TestApp.launch()) instanceof ServiceMainActivity);
    }

    @Test
    public void startSwitchesTabOfRunningMain() {
        ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class).setup();
        UserMainActivity.start(main.get(), 2);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.newIntent(intent);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.vp_home_pager)).getCurrentItem());
    }
}
