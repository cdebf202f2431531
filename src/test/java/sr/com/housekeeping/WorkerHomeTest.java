package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import server.BackendServer;
import sr.com.housekeeping.userActivity.CityListAdapter;

/** The worker's home tab: location, status, the feed of open orders, jobs by type, applying, the workbench, the city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerHomeTest.ShanghaiGeocoder.class)
public class WorkerHomeTest {

    static final String AUNT = "13900000002";

    @Rule
    public TestApp app = new TestApp();

    /** every place is in Shanghai */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    @Before
    public void locate() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the list laid out, so that its rows exist */
    static RecyclerView rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        TestApp.await();
        return list;
    }

    static String title(RecyclerView list, int row) {
        return text(list.getChildAt(row), R.id.title);
    }

    private static View home() {
        return TestApp.tab(AUNT, 0).getView();
    }

    private static Activity click(View root, int id) {
        root.findViewById(id).performClick();
        TestApp.await();
        return TestApp.startNext((Activity) root.getContext());
    }

    @Test
    public void homeShowsStatusAndOpenOrders() {
        Fragment tab = TestApp.tab(AUNT, 0);
        View home = tab.getView();
        assertEquals("接单中", text(home, R.id.order_status));
        assertEquals("审核中", text(home, R.id.certification_status));
        assertEquals("北京市北京市东城区", text(home, R.id.city));
        assertEquals("3", text(home, R.id.to_do));
        assertEquals("上海市", text(home, R.id.address));
        RecyclerView feed = rows(home, R.id.rv_home);
        assertEquals(8, feed.getAdapter().getItemCount());
        assertEquals("日常保洁3小时", title(feed, 0));
        assertEquals("到手收入: 120元左右", text(feed.getChildAt(0), R.id.money));
        assertEquals("2026-03-04 09:00发布", text(feed.getChildAt(0), R.id.time));
        home.findViewById(R.id.my_resume).performClick();
        assertEquals(2, shadowOf(tab.getActivity()).getNextStartedActivity().getIntExtra("index", 0));
        home.findViewById(R.id.classroom).performClick();
        assertEquals(1, shadowOf(tab.getActivity()).getNextStartedActivity().getIntExtra("index", 0));
    }

    @Test
    public void findsJobsOfAType() {
        Activity work = click(home(), R.id.nanny_work);
        assertEquals(1, work.getIntent().getIntExtra("type", 0));
        assertEquals("上海市", work.getIntent().getStringExtra("address"));
        RecyclerView list = rows(work.getWindow().getDecorView(), R.id.rv_home);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("住家保姆, 会做上海菜", title(list, 0));
    }

    @Test
    public void appliesToAnOpenOrder() {
        RecyclerView feed = rows(home(), R.id.rv_home);
        Activity detail = click(feed.getChildAt(1), R.id.to_view);
        assertEquals(22, detail.getIntent().getIntExtra("or_id", 0));
        RecyclerView info = rows(detail.getWindow().getDecorView(), R.id.rv_service_information);
        assertEquals("住家保姆, 会做上海菜", text(info.getChildAt(1), R.id.content));
        assertEquals("上海市上海市浦东新区世纪大道100号", text(info.getChildAt(4), R.id.content));
        detail.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.submit).getVisibility());
        JsonObject ow = TestApp.server().row("ows", "id", 28);
        assertEquals(22, ow.get("or_id").getAsInt());
        assertEquals(2, ow.get("worker_id").getAsInt());
    }

    @Test
    public void opensTheWorkbench() {
        View home = home();
        Activity workbench = click(home, R.id.workbench);
        RecyclerView list = rows(workbench.getWindow().getDecorView(), R.id.rv_home);
        assertEquals(text(home, R.id.to_do), String.valueOf(list.getAdapter().getItemCount()));
        assertEquals("待面试", text(list.getChildAt(0), R.id.is_certification));
        assertEquals("签约开始服务", text(list.getChildAt(1), R.id.is_certification));
        assertEquals("签约未开始服务", text(list.getChildAt(2), R.id.is_certification));
    }

    @Test
    public void changesTheCity() {
        View home = home();
        Activity main = (Activity) home.getContext();
        home.findViewById(R.id.address).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        Activity picker = TestApp.start(asked);
        ListView cities = picker.findViewById(R.id.listview_all_city);
        CityListAdapter adapter = (CityListAdapter) cities.getAdapter();
        int at = 2;
        while (!adapter.getItem(at).getName().equals("广州市")) {
            at++;
        }
        adapter.getView(at, null, cities).findViewById(R.id.tv_item_city_name).performClick();
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("广州市", text(home, R.id.address));
        home.findViewById(R.id.nanny_work).performClick();
        assertEquals("广州市", shadowOf(main).getNextStartedActivity().getStringExtra("address"));
    }

    @Test
    public void feedPagesAndCleaningIsEverywhere() {
        for (int i = 0; i < 5; i++) {
            JsonObject order = TestApp.server().row("orders", "id", 20).deepCopy();
            order.addProperty("id", 40 + i);
            order.addProperty("time", "2026-04-0" + (i + 1) + " 09:00");
            TestApp.server().table("orders").add(order);
        }
        View home = home();
        RecyclerView feed = rows(home, R.id.rv_home);
        assertEquals(10, feed.getAdapter().getItemCount());
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.await();
        assertEquals(13, feed.getAdapter().getItemCount());
        Activity cleaning = click(home, R.id.cleaning_work);
        assertEquals("保洁", ((TextView) ((TitleBar) cleaning.findViewById(R.id.work)).getChildAt(1)).getText().toString());
        assertEquals("日常保洁3小时", title(rows(cleaning.getWindow().getDecorView(), R.id.rv_home), 0));
    }

    @Test
    public void aPageOfJobsThatFailedLoadsAgain() {
        for (int i = 0; i < 10; i++) {
            JsonObject order = TestApp.server().row("orders", "id", 22).deepCopy();
            order.addProperty("id", 40 + i);
            TestApp.server().table("orders").add(order);
        }
        Activity work = click(home(), R.id.looking_job);
        RecyclerView list = rows(work.getWindow().getDecorView(), R.id.rv_home);
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = work.findViewById(R.id.refreshLayout);
        Function<BackendServer.Request, Map<String, Object>> usual = TestApp.breakRoute("workerindex/index");
        refresh.autoLoadMore();
        TestApp.await();
        TestApp.answer("workerindex/index", usual);
        refresh.autoLoadMore();
        TestApp.await();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void serviceCenterAndMoreWaitForTheFeed() {
        TestApp.breakRoute("workerindex/index");
        View home = home();
        home.findViewById(R.id.customer_service_center).performClick();
        assertNull(shadowOf((Activity) home.getContext()).getNextStartedActivity());
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }
}
