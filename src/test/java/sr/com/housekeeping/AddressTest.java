package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.FindAuntTest.click;
import static sr.com.housekeeping.FindAuntTest.context;
import static sr.com.housekeeping.FindAuntTest.show;
import static sr.com.housekeeping.FindAuntTest.start;
import static sr.com.housekeeping.FindAuntTest.text;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.userActivity.mine.NewAddActivity;
import sr.com.housekeeping.userActivity.mine.PioSearchActivity;
import sr.com.housekeeping.userActivity.page.LookingForAuntActivity;

/** The customer's service addresses (customer 13800000001). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressTest.Places.class)
public class AddressTest {

    @Rule
    public TestApp app = new TestApp();

    /** a geocoder that knows two places in 北京市 */
    @Implements(Geocoder.class)
    public static class Places {

        private static final Object[][] PLACES = {{"国贸大厦", 39.909, 116.460}, {"三里屯太古里", 39.934, 116.454}};

        private static List<Address> find(String name) {
            List<Address> found = new ArrayList<>();
            for (Object[] p : PLACES) {
                if (name.contains((String) p[0]) || ((String) p[0]).contains(name)) {
                    Address a = new Address(Locale.SIMPLIFIED_CHINESE);
                    a.setFeatureName((String) p[0]);
                    a.setAddressLine(0, "北京市朝阳区" + p[0]);
                    a.setAdminArea("北京市");
                    a.setLocality("北京市");
                    a.setLatitude((Double) p[1]);
                    a.setLongitude((Double) p[2]);
                    found.add(a);
                }
            }
            return found;
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(find("国贸大厦"));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(find(name.replace("北京市", "")));
        }
    }

    @Test
    public void manageAddressesDeletesAndOpensEdit() {
        Fragment mine = TestApp.tab("13800000001", 3);
        mine.getView().findViewById(R.id.add).performClick();
        Activity list = show(TestApp.startNext(mine.getActivity()));
        assertTrue(list instanceof AddActivity);
        String rows = text(list, R.id.rv_home);
        assertTrue(rows, rows.startsWith("阳光小区|3号楼2单元501|张女士      13800000001|") && rows.contains("望京SOHO"));
        TestApp.breakRoute("address/index");
        click(list, R.id.rv_home, 1, R.id.add_delete);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_home)).getChildCount());
        assertNull(TestApp.server().row("addresses", "id", 2));
        click(list, R.id.rv_home, 0, R.id.add_revise);
        Activity edit = show(TestApp.start(FindAuntTest.next(list, NewAddActivity.class)));
        assertEquals("张女士|", text(edit, R.id.contacts));
        assertEquals("阳光小区|", text(edit, R.id.service_add));
        assertEquals("3号楼2单元501|", text(edit, R.id.detailed_add));
    }

    @Test
    public void addAddressFromLocationAndPlaceSearch() {
        FindAuntTest.locate();
        Activity list = start(AddActivity.class);
        list.findViewById(R.id.new_add).performClick();
        Activity add = show(TestApp.startNext(list));
        assertEquals("国贸大厦|", text(add, R.id.service_add));
        add.findViewById(R.id.pio_search).performClick();
        Intent search = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("北京市", search.getStringExtra("cityName"));
        assertEquals(PioSearchActivity.class.getName(), search.getComponent().getClassName());
        Activity places = show(TestApp.start(search));
        assertEquals("国贸大厦|", text(places, R.id.rv_near_address));
        ((EditText) places.findViewById(R.id.search_et)).setText("三里屯");
        TestApp.await();
        show(places);
        click(places, R.id.rv_search, 0, R.id.ll_select);
        shadowOf(add).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("三里屯太古里|", text(add, R.id.service_add));
        ((EditText) add.findViewById(R.id.contacts)).setText("孙先生");
        ((EditText) add.findViewById(R.id.phone)).setText("13800000008");
        ((EditText) add.findViewById(R.id.detailed_add)).setText("N3 301");
        click(add, R.id.rv_gender, 1, R.id.ll_gender);
        add.findViewById(R.id.save).performClick();
        TestApp.await();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JsonObject row = FindAuntTest.last("addresses");
        assertEquals("三里屯太古里 1 39.934 北京市", row.get("service_address").getAsString() + " " + row.get("gender")
                + " " + row.get("lat") + " " + row.get("city").getAsString());
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        TestApp.await();
        assertTrue(text(show(list), R.id.rv_home).contains("三里屯太古里|N3 301|孙先生      13800000008|"));
    }

    @Test
    public void editedDefaultAddressComesFirst() {
        FindAuntTest.locate();
        Activity list = start(AddActivity.class);
        click(list, R.id.rv_home, 1, R.id.add_revise);
        Activity edit = show(TestApp.startNext(list));
        ((EditText) edit.findViewById(R.id.detailed_add)).setText("T2座808");
        View toggle = edit.findViewById(R.id.switch_button);
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        FindAuntTest.later(edit);
        assertTrue(((SwitchButton) toggle).isChecked());
        edit.findViewById(R.id.save).performClick();
        TestApp.await();
        assertEquals("0 4 39.99", FindAuntTest.row("addresses", 1).get("is_default").getAsString() + " "
                + TestApp.server().table("addresses").size() + " " + FindAuntTest.row("addresses", 2).get("lat"));
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(list);
        TestApp.await();
        assertTrue(text(show(list), R.id.rv_home).startsWith("望京SOHO|T2座808|张先生      13800000011|"));
    }

    @Test
    public void addressSavesWithoutLocation() {
        Activity add = start(NewAddActivity.class);
        ((EditText) add.findViewById(R.id.contacts)).setText("孙先生");
        ((EditText) add.findViewById(R.id.phone)).setText("13800000008");
        add.findViewById(R.id.save).performClick();
        TestApp.await();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("孙先生", FindAuntTest.last("addresses").get("contacts").getAsString());
    }

    @Test
    public void refusedLocationPermissionIsToasted() {
        PackageManager pm = context().getPackageManager();
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        for (Class<? extends Activity> screen : new Class[]{NewAddActivity.class, LookingForAuntActivity.class}) {
            Activity a = start(screen);
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            TestApp.await();
            assertEquals("请先授予权限", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
