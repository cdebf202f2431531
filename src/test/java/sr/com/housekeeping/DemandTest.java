package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.FindAuntTest.click;
import static sr.com.housekeeping.FindAuntTest.later;
import static sr.com.housekeeping.FindAuntTest.show;
import static sr.com.housekeeping.FindAuntTest.start;
import static sr.com.housekeeping.FindAuntTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sr.com.housekeeping.userActivity.mine.AddActivity;
import sr.com.housekeeping.userActivity.page.LookWhatAuntActivity;

/** Post a hiring demand (customer 13800000001). */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

    @Rule
    public TestApp app = new TestApp();

    private static void pick(View dialogRoot, int list, int row) {
        ((RecyclerView) show(dialogRoot).findViewById(list)).getChildAt(row).performClick();
    }

    @Test
    public void postMaternityDemandWithChosenAddress() {
        Activity form = FindAuntTest.fromHome(R.id.quickly_find);
        assertTrue(form instanceof LookWhatAuntActivity);
        assertEquals("北京市 阳光小区|", text(form, R.id.service_add));
        click(form, R.id.rv_main, 1, R.id.item_tv);
        form.findViewById(R.id.ll_due_date).performClick();
        TestApp.await();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.dp_date_picker)).updateDate(2027, 2, 15);
        date.findViewById(R.id.tv_date_confirm).performClick();
        assertEquals("2027年3月15日|", text(form, R.id.due_date));
        form.findViewById(R.id.ll_service).performClick();
        TestApp.await();
        Dialog service = ShadowDialog.getLatestDialog();
        View root = service.getWindow().getDecorView();
        pick(root, R.id.rv_dialog_address_list1, 1);
        pick(root, R.id.rv_dialog_address_list2, 3);
        root.findViewById(R.id.submit).performClick();
        assertEquals("42天-金牌|", text(form, R.id.service_content));
        click(form, R.id.rv_prominent, 0, R.id.item_tv);
        ((EditText) form.findViewById(R.id.demand_et)).setText("产后照顾妈妈和宝宝");
        form.findViewById(R.id.wage_add).performClick();

        form.findViewById(R.id.service_add).performClick();
        Intent pickAddress = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(AddActivity.class.getName(), pickAddress.getComponent().getClassName());
        Activity addresses = show(TestApp.start(pickAddress));
        click(addresses, R.id.rv_home, 1, R.id.ll_select);
        assertTrue(addresses.isFinishing());
        shadowOf(form).receiveResult(pickAddress, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("望京SOHO|", text(form, R.id.service_add));

        form.findViewById(R.id.submit).performClick();
        TestApp.await();
        later(form);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JsonObject order = FindAuntTest.last("orders");
        String[] fields = {"user_id", "c_id", "kind", "status", "address_id", "or_user_estimate_money", "or_user_period",
                "or_user_matron", "or_user_childbirth", "or_user_skill", "or_user_demand"};
        StringBuilder saved = new StringBuilder();
        for (String field : fields) {
            saved.append(order.get(field).getAsString()).append(' ');
        }
        assertEquals("1 202 main 1 2 5100 42天 金牌 2027年3月15日 有双胞胎经验 产后照顾妈妈和宝宝 ", saved.toString());
    }

    @Test
    public void failedFormOffersRetry() {
        TestApp.breakRoute("order/show_info");
        assertEquals("请求出错,点击重试|", text(start(LookWhatAuntActivity.class, "cId", 201), R.id.select_hint));
    }

    @Test
    public void typeChosenAgainStartsItsFormAfresh() {
        Activity form = start(LookWhatAuntActivity.class, "cId", 203);
        form.findViewById(R.id.add_child).performClick();
        click(form, R.id.rv_support_child, 0, R.id.item_tv);
        click(form, R.id.rv_main, 0, R.id.item_tv);
        click(form, R.id.rv_main, 2, R.id.item_tv);
        click(form, R.id.rv_support_child, 0, R.id.item_tv);
        form.findViewById(R.id.submit).performClick();
        TestApp.await();
        JsonObject order = FindAuntTest.last("orders");
        assertEquals("1岁 做饭做家务", order.get("or_user_children").getAsString() + " " + order.get("or_user_extra_help").getAsString());
    }

    @Test
    public void formRefusesTooManyChildrenNegativeAgesAndLowWages() {
        Activity form = start(LookWhatAuntActivity.class, "cId", 203);
        form.findViewById(R.id.add_child).performClick();
        form.findViewById(R.id.add_child).performClick();
        form.findViewById(R.id.add_child).performClick();
        assertEquals("最多添加3位小孩", ShadowToast.getTextOfLatestToast());
        show(form);
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.rv_add_child)).getChildCount());
        click(form, R.id.rv_add_child, 0, R.id.child_reduction);
        click(form, R.id.rv_add_child, 0, R.id.child_reduction);
        assertEquals("不能再减少了", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.wage_et)).setText("50");
        form.findViewById(R.id.wage_reduction).performClick();
        assertEquals("工资再低就找不到阿姨啦~", ShadowToast.getTextOfLatestToast());
        assertEquals("50|", text(form, R.id.wage_et));
        form.findViewById(R.id.submit).performClick();
        TestApp.await();
        JsonObject order = FindAuntTest.last("orders");
        assertEquals("0岁,1岁,1岁 50", order.get("or_user_children").getAsString() + " " + order.get("or_user_estimate_money"));
    }
}
