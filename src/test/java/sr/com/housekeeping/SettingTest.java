package sr.com.housekeeping;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sr.com.housekeeping.serviceActivity.mine.ServiceSettingActivity;
import sr.com.housekeeping.userActivity.mine.UserSettingActivity;

/** Log out from the settings screens of both sides. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public TestApp app = new TestApp();

    private static void logOut(Class<? extends Activity> settings, String role) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("key", "k1");
        kv.encode(role, true);
        Activity activity = Robolectric.buildActivity(settings).setup().get();
        activity.findViewById(R.id.submit).performClick();
        assertNull(kv.decodeString("key"));
        assertFalse(kv.decodeBool(role));
        assertTrue(activity.isFinishing());
        assertTrue(TestApp.startNext(activity) instanceof LoginActivity);
    }

    @Test
    public void customerLogsOut() {
        logOut(UserSettingActivity.class, "userLogin");
    }

    @Test
    public void workerLogsOut() {
        logOut(ServiceSettingActivity.class, "serviceLogin");
    }
}
