package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.HomeTest.next;
import static sr.com.housekeeping.HomeTest.text;
import static sr.com.housekeeping.HomeTest.title;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.userActivity.page.LookWhatAuntActivity;
import sr.com.housekeeping.userActivity.service.AppointmentActivity;
import sr.com.housekeeping.userActivity.service.NonMainstreamOrderActivity;

/** The service catalogue, a fixed-price service's page and its booking. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.Places.class)
public class BookingTest {

    @Rule
    public TestApp app = new TestApp();

    /** the page of 日常保洁 opened from the home shortcut */
    private static Activity dailyCleaning() {
        View home = HomeTest.home(false);
        home.findViewById(R.id.daily_cleaning).performClick();
        TestApp.await();
        Activity page = TestApp.start(next(home));
        assertTrue(page instanceof NonMainstreamOrderActivity);
        return page;
    }

    /** the booking form of 日常保洁 */
    private static Activity booking() {
        Activity page = dailyCleaning();
        page.findViewById(R.id.make_appointment).performClick();
        Activity booking = TestApp.start(next(page.findViewById(R.id.title)));
        assertTrue(booking instanceof AppointmentActivity);
        return booking;
    }

    private static String confirm(Activity booking) {
        booking.findViewById(R.id.confirm).performClick();
        TestApp.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void serviceCatalogue() {
        View tab = TestApp.tab("13800000001", 1).getView();
        RecyclerView menu = tab.findViewById(R.id.rv_menu);
        RecyclerView groups = tab.findViewById(R.id.rv_home);
        assertEquals("家庭服务", text(menu.getChildAt(0), R.id.item_name));
        assertEquals("保洁服务", text(menu.getChildAt(1), R.id.item_name));
        int top = groups.getChildAt(1).getTop();
        menu.getChildAt(1).findViewById(R.id.item_name).performClick();
        TestApp.await();
        assertTrue(groups.getChildAt(1).getTop() < top);
        RecyclerView nannies = groups.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals(4, nannies.getChildCount());
        nannies.getChildAt(1).findViewById(R.id.item_grid).performClick();
        TestApp.await();
        Intent form = next(tab);
        assertEquals(LookWhatAuntActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(202, form.getIntExtra("cId", 0));
        RecyclerView cleanings = groups.getChildAt(1).findViewById(R.id.rv_child);
        assertEquals("擦玻璃", text(cleanings.getChildAt(3), R.id.item_home_name));
        cleanings.getChildAt(3).findViewById(R.id.item_grid).performClick();
        TestApp.await();
        Intent page = next(tab);
        assertEquals(NonMainstreamOrderActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1041, page.getIntExtra("c_id", 0));
        assertEquals(150, page.getIntExtra("price", 0));
    }

    @Test
    public void lastCategoryStaysChosen() {
        View tab = TestApp.tab("13800000001", 1).getView();
        RecyclerView menu = tab.findViewById(R.id.rv_menu);
        int last = menu.getAdapter().getItemCount() - 1;
        menu.getChildAt(last).findViewById(R.id.item_name).performClick();
        TestApp.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(tab.getResources().getColor(R.color.main_color_tone),
                ((TextView) menu.getChildAt(last).findViewById(R.id.item_name)).getCurrentTextColor());
    }

    @Test
    public void serviceAnswerAfterLeavingIsDropped() {
        TestApp.login("13800000001", "123456");
        ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class).putExtra("index", 1)).setup();
        TestApp.await();
        ViewPager pager = main.get().findViewById(R.id.vp_home_pager);
        RecyclerView groups = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.rv_home);
        shadowOf(main.get()).clearNextStartedActivities();
        ((RecyclerView) groups.getChildAt(1).findViewById(R.id.rv_child)).getChildAt(3).findViewById(R.id.item_grid).performClick();
        main.pause().stop().destroy();
        TestApp.await();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void fixedPriceServicePage() {
        Activity page = dailyCleaning();
        View root = page.findViewById(android.R.id.content);
        assertEquals("日常保洁 3小时", title(page, R.id.order));
        assertEquals("参考价格: 120元", text(root, R.id.money));
        assertEquals("客厅、卧室、厨房、卫生间的日常清洁", text(root, R.id.content1).trim());
        page.findViewById(R.id.customer_service).performClick();
        Intent web = next(page.findViewById(R.id.title));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestApp.server().base() + "files/kf.html", web.getStringExtra("url"));
    }

    @Test
    public void bookFixedPriceService() {
        JsonObject address = new JsonObject();
        address.addProperty("id", 7);
        address.addProperty("user_id", 1);
        address.addProperty("service_address", "朝阳区建国路88号");
        TestApp.server().table("addresses").add(address);
        Activity booking = booking();
        booking.findViewById(R.id.select_add).performClick();
        Intent pick = next(booking.findViewById(R.id.confirm));
        assertEquals(AddActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(booking).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("return_aoiName", "朝阳区建国路88号").putExtra("return_id", 7));
        booking.findViewById(R.id.select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.np_pick_day)).setValue(1);
        picker.findViewById(R.id.tv_pick_right).performClick();
        ((EditText) booking.findViewById(R.id.demand_et)).setText("带上吸尘器");
        String time = ((TextView) booking.findViewById(R.id.select_time)).getText().toString();
        assertEquals("预约成功", confirm(booking));
        assertTrue(booking.isFinishing());
        JsonArray orders = TestApp.server().table("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("cleaning", order.get("kind").getAsString());
        assertEquals(1011, order.get("c_id").getAsInt());
        assertEquals(7, order.get("address_id").getAsInt());
        assertEquals(time, order.get("or_time").getAsString());
        assertEquals("带上吸尘器", order.get("or_user_demand").getAsString());
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(120, order.get("money").getAsInt());
    }

    @Test
    public void bookingWithoutAddressOrTimeIsRefused() {
        Activity booking = booking();
        int orders = TestApp.server().table("orders").size();
        assertEquals("请选择服务地址", confirm(booking));
        JsonObject address = new JsonObject();
        address.addProperty("id", 8);
        address.addProperty("user_id", 1);
        TestApp.server().table("addresses").add(address);
        booking.findViewById(R.id.select_add).performClick();
        shadowOf(booking).receiveResult(next(booking.findViewById(R.id.confirm)), Activity.RESULT_OK,
                new Intent().putExtra("return_id", 8));
        assertEquals("请选择服务时间", confirm(booking));
        assertEquals(orders, TestApp.server().table("orders").size());
        assertFalse(booking.isFinishing());
    }
}
