package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sr.com.housekeeping.bean.City;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.userActivity.page.ArticleDeltailActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.userActivity.page.CityPickerActivity;
import sr.com.housekeeping.userActivity.page.StoresDeltailActivity;

/** The customer's home: browsing, the location, the city, stores, articles, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.Places.class)
public class HomeTest {

    @Rule
    public TestApp app = new TestApp();

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Android's Geocoder answering from a few known cities */
    @Implements(Geocoder.class)
    public static class Places {
        private static final String[] NAMES = {"北京市", "上海市"};
        private static final double[][] POINTS = {{39.91, 116.40}, {31.23, 121.47}};

        private static List<Address> at(int i) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(NAMES[i]);
            a.setLatitude(POINTS[i][0]);
            a.setLongitude(POINTS[i][1]);
            return Collections.singletonList(a);
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(at(Math.abs(lat - POINTS[0][0]) < Math.abs(lat - POINTS[1][0]) ? 0 : 1));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            int i = Arrays.asList(NAMES).indexOf(name);
            listener.onGeocode(i < 0 ? Collections.<Address>emptyList() : at(i));
        }
    }

    /** the rows of a list after layout */
    static RecyclerView rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TestApp.await();
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the home tab of the customer, the location dialog answered with confirm or cancel */
    static View home(boolean confirm) {
        Fragment page = TestApp.tab("13800000001", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.tv_permission_confirm : R.id.tv_permission_cancel).performClick();
        TestApp.await();
        return page.getView();
    }

    static String title(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    static Intent next(View view) {
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @Test
    public void browseHome() {
        View home = home(false);
        assertEquals("请选择城市", text(home, R.id.address));
        ViewPager banner = home.findViewById(R.id.banner_view);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(10, rows(home, R.id.rv_scroll).getAdapter().getItemCount());
        RecyclerView aunts = rows(home, R.id.rv_recommend);
        assertEquals(2, aunts.getChildCount());
        assertTrue(text(aunts.getChildAt(0), R.id.title).startsWith("王阿姨"));
        assertEquals(3, rows(home, R.id.rv_stores).getChildCount());
        RecyclerView articles = rows(home, R.id.rv_article);
        assertEquals("春节家政服务不打烊", text(articles.getChildAt(0), R.id.title));

        aunts.getChildAt(0).findViewById(R.id.ll_detail).performClick();
        Intent aunt = next(home);
        assertEquals(AuntDetailsStickyActivity.class.getName(), aunt.getComponent().getClassName());
        assertEquals(3, aunt.getIntExtra("worker_id", 0));
        banner.getChildAt(0).performClick();
        assertEquals(TestApp.server().base() + "files/promo.html", next(home).getStringExtra("url"));
        banner.getChildAt(1).performClick();
        assertEquals(233, next(home).getIntExtra("id", 0));
        home.findViewById(R.id.order).performClick();
        Intent orders = next(home);
        assertEquals(UserMainActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("index", 0));
        View strip = home.findViewById(R.id.scroll_view);
        long t = SystemClock.uptimeMillis();
        int[][] pullLeft = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        for (int[] e : pullLeft) {
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 20, 0));
        }
        assertEquals(1, next(home).getIntExtra("index", 0));

        TestApp.server().table("articles").get(5).getAsJsonObject().addProperty("kind", "page");
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        TestApp.await();
        assertEquals(2, rows(home, R.id.rv_article).getChildCount());
    }

    @Test
    public void grantedLocationShowsCityAndNearestStores() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        View home = home(true);
        assertEquals("北京市", text(home, R.id.address));
        assertTrue(MMKV.defaultMMKV().decodeBool("permission"));
        View nearest = rows(home, R.id.rv_stores).getChildAt(0);
        assertEquals("示例家政朝阳门店", text(nearest, R.id.title));
        assertEquals("6.0km", text(nearest, R.id.distance));
    }

    @Test
    public void refusedLocationKeepsHomeWithoutIt() {
        for (String permission : LOCATION) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        View home = home(true);
        Activity main = (Activity) home.getContext();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        TestApp.await();
        assertEquals("请先授予权限", ShadowToast.getTextOfLatestToast());
        assertEquals("定位失败", text(home, R.id.address));
        RecyclerView stores = rows(home, R.id.rv_stores);
        assertEquals(3, stores.getChildCount());
        assertEquals("", text(stores.getChildAt(0), R.id.distance));
        assertEquals(2, rows(home, R.id.rv_recommend).getChildCount());
    }

    @Test
    public void chosenCityReloadsHome() {
        View home = home(false);
        home.findViewById(R.id.ll_add).performClick();
        Intent pick = next(home);
        Activity picker = TestApp.start(pick);
        assertTrue(picker instanceof CityPickerActivity);
        ListView cities = picker.findViewById(R.id.listview_all_city);
        int i = 2;
        while (!"上海市".equals(((City) cities.getAdapter().getItem(i)).getName())) {
            i++;
        }
        cities.getAdapter().getView(i, null, cities).findViewById(R.id.tv_item_city_name).performClick();
        assertTrue(picker.isFinishing());
        shadowOf((Activity) home.getContext()).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestApp.await();
        assertEquals("上海市", text(home, R.id.address));
        View nearest = rows(home, R.id.rv_stores).getChildAt(0);
        assertEquals("示例家政浦东门店", text(nearest, R.id.title));
    }

    @Test
    public void unknownCityKeepsHome() {
        View home = home(false);
        home.findViewById(R.id.ll_add).performClick();
        shadowOf((Activity) home.getContext()).receiveResult(next(home), Activity.RESULT_OK,
                new Intent().putExtra("return_Name", "拉萨市"));
        TestApp.await();
        assertEquals("拉萨市", text(home, R.id.address));
        assertEquals(3, rows(home, R.id.rv_stores).getChildCount());
    }

    @Test
    public void lostHomeLeavesServiceButtonsInert() {
        TestApp.breakRoute("index/index");
        View home = home(false);
        home.findViewById(R.id.message).performClick();
        home.findViewById(R.id.customer_service_center).performClick();
        assertNull(next(home));
    }

    @Test
    public void storeDetail() {
        View home = home(false);
        rows(home, R.id.rv_stores).getChildAt(1).findViewById(R.id.ll_article).performClick();
        Activity store = TestApp.start(next(home));
        assertTrue(store instanceof StoresDeltailActivity);
        assertEquals("示例家政海淀门店", title(store, R.id.stores));
        assertEquals("北京市北京市海淀区中关村大街1号", text(store.getWindow().getDecorView(), R.id.address));
        assertEquals("010-85550002", text(store.getWindow().getDecorView(), R.id.phone));
    }

    @Test
    public void readArticle() {
        View home = home(false);
        rows(home, R.id.rv_article).getChildAt(1).findViewById(R.id.ll_article).performClick();
        Activity article = TestApp.start(next(home));
        assertTrue(article instanceof ArticleDeltailActivity);
        assertEquals("如何挑选一位好月嫂", title(article, R.id.article));
        assertEquals("看证书, 看经验, 看口碑。", text(article.getWindow().getDecorView(), R.id.content).trim());
    }

    @Test
    public void customerServicePage() {
        View home = home(false);
        home.findViewById(R.id.customer_service_center).performClick();
        Activity web = TestApp.start(next(home));
        assertTrue(web instanceof WebActivity);
        assertEquals("客服中心", title(web, R.id.recruit));
        ViewGroup frame = (ViewGroup) ((ViewGroup) web.findViewById(R.id.ll_web)).getChildAt(0);
        assertEquals(TestApp.server().base() + "files/kf.html", shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());
    }
}
