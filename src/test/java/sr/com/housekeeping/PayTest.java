package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import sr.com.housekeeping.userActivity.order.PayActivity;

/** Paying an order: the balance with coupons, Alipay and WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Rule
    public TestApp app = new TestApp();

    /** order 11 (awaiting payment, ¥300) opened from its detail's pay button, paid with method 0 wallet / 1 Alipay / 2 WeChat */
    private static Activity pay(int method) {
        Activity detail = OrderTest.detail(11);
        assertEquals("立即支付", OrderTest.text(detail, R.id.submit));
        detail.findViewById(R.id.submit).performClick();
        Activity pay = TestApp.startNext(detail);
        assertTrue(pay instanceof PayActivity);
        OrderTest.rows(pay, R.id.rv_pay).get(method).performClick();
        return pay;
    }

    private static JsonObject order() {
        return OrderTest.row("orders", 11);
    }

    private static double balance() {
        return OrderTest.row("accounts", 1).get("money").getAsDouble();
    }

    @Test
    public void payWithBalanceAndCoupon() {
        Activity pay = pay(0);
        pay.findViewById(R.id.ll_coupons).performClick();
        TestApp.await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup coupons = dialog.findViewById(R.id.ll_coupon_list);
        assertEquals(3, coupons.getChildCount());
        ((CheckBox) coupons.getChildAt(0)).setChecked(true);
        dialog.findViewById(R.id.tv_coupon_confirm).performClick();
        pay.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        OrderTest.later();
        assertTrue(pay.isFinishing());
        assertEquals(220, balance(), 0.001);
        assertEquals(3, order().get("status").getAsInt());
        assertEquals(1, OrderTest.row("coupons", 1).get("status").getAsInt());
    }

    @Test
    public void shortBalanceIsRefused() {
        OrderTest.row("accounts", 1).addProperty("money", 100);
        Activity pay = pay(0);
        pay.findViewById(R.id.submit).performClick();
        TestApp.await();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(100, balance(), 0.001);
        assertEquals(2, order().get("status").getAsInt());
    }

    @Test
    public void alipayPaysOnlyWhenAlipaySaysPaid() {
        Activity pay = pay(1);
        pay.findViewById(R.id.submit).performClick();
        assertTrue(TestApp.awaitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, order().get("status").getAsInt());
        assertEquals(500, balance(), 0.001);

        PayTask.answerPaidOnceForTest();
        shadowOf(pay).clearNextStartedActivities();
        pay.findViewById(R.id.submit).performClick();
        assertTrue(TestApp.awaitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, order().get("status").getAsInt());
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void wechatPayRequestCarriesTheComputedPayment() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        Activity pay = pay(2);
        pay.findViewById(R.id.submit).performClick();
        TestApp.await();
        Bundle req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras();
        JsonObject payment = TestApp.server().table("payments").get(0).getAsJsonObject();
        assertEquals("order_wx_pay", payment.get("post_type").getAsString());
        assertEquals(300, payment.get("money").getAsDouble(), 0.001);
        assertEquals("wxHK" + payment.get("id").getAsInt() + "_30000", req.getString("_wxapi_payreq_prepayid"));
        assertEquals("wxhousekeeping", req.getString("_wxapi_payreq_appid"));
        assertEquals("1900000109", req.getString("_wxapi_payreq_partnerid"));
        assertEquals("Sign=WXPay", req.getString("_wxapi_payreq_packagevalue"));
        assertTrue(req.getString("_wxapi_payreq_sign").matches("[0-9A-F]{32}"));
        assertFalse(payment.get("paid").getAsBoolean());
        assertEquals(2, order().get("status").getAsInt());
    }
}
