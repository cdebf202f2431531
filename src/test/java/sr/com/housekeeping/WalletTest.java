package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.MineTest.CUSTOMER;
import static sr.com.housekeeping.MineTest.clickInDialog;
import static sr.com.housekeeping.MineTest.laidOut;
import static sr.com.housekeeping.MineTest.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sr.com.housekeeping.userActivity.mine.UserBindBankCardActivity;
import sr.com.housekeeping.userActivity.mine.UserWalletActivity;
import sr.com.housekeeping.userActivity.mine.UserWithdrawalActivity;

/** Coupons, the wallet: recharge, records, bank card, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public TestApp app = new TestApp();

    private static Activity open(int row) {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        mine.getView().findViewById(row).performClick();
        return TestApp.startNext(mine.getActivity());
    }

    private static JsonObject customer() {
        return TestApp.server().row("accounts", "id", 1);
    }

    /** chooses the recharge package at index, taps 充值 and picks the menu entry (0 WeChat, 1 Alipay) */
    private static void recharge(Activity wallet, int index, int way) {
        laidOut(wallet.getWindow().getDecorView(), R.id.rv_money).getChildAt(index).performClick();
        wallet.findViewById(R.id.recharge).performClick();
        TestApp.await();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu_list)).getChildAt(way).performClick();
        TestApp.await();
    }

    @Test
    public void couponsList() {
        View coupons = open(R.id.ll_coupons).getWindow().getDecorView();
        RecyclerView list = laidOut(coupons, R.id.rv_coupons);
        assertEquals(4, list.getChildCount());
        assertEquals("新人优惠券", text(list.getChildAt(0), R.id.type));
        assertEquals("¥ 20", text(list.getChildAt(0), R.id.amount));
        assertEquals("满100元可用", text(list.getChildAt(0), R.id.reduction));
        assertEquals("2030-12-31", text(list.getChildAt(0), R.id.effective_time));
    }

    @Test
    public void couponsLoadMoreAfterLostConnection() {
        TestApp.breakRoute("coupon/index");
        Activity coupons = open(R.id.ll_coupons);
        ((SmartRefreshLayout) coupons.findViewById(R.id.refreshLayout)).autoLoadMore();
        OrderTest.later();
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeByAlipayCreditsBalanceAndGift() {
        Activity wallet = open(R.id.ll_wallet);
        assertTrue(wallet instanceof UserWalletActivity);
        assertEquals("500.00", text(wallet, R.id.money));
        assertEquals("送40元优惠券", text(laidOut(wallet.getWindow().getDecorView(), R.id.rv_money).getChildAt(1), R.id.coupons));
        PayTask.answerPaidOnceForTest();
        recharge(wallet, 1, 1);
        assertTrue(TestApp.awaitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(800, customer().get("money").getAsInt());
        JsonArray coupons = TestApp.server().table("coupons");
        assertEquals(40, coupons.get(coupons.size() - 1).getAsJsonObject().get("money").getAsInt());
        assertTrue(wallet.isFinishing());
        assertEquals("800.00", text(TestApp.startNext(wallet), R.id.money));
    }

    @Test
    public void rechargeNeedsAmountAndUnpaidLeavesBalance() {
        Activity wallet = open(R.id.ll_wallet);
        wallet.findViewById(R.id.recharge).performClick();
        assertEquals("请选择充值额度", ShadowToast.getTextOfLatestToast());

        recharge(wallet, 0, 1);
        assertTrue(TestApp.awaitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(500, customer().get("money").getAsInt());
        assertFalse(TestApp.server().table("payments").get(0).getAsJsonObject().get("paid").getAsBoolean());

        recharge(wallet, 0, 0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(500, customer().get("money").getAsInt());
    }

    @Test
    public void paymentDetailsByType() {
        Activity wallet = open(R.id.ll_wallet);
        wallet.findViewById(R.id.payment_details).performClick();
        Activity details = TestApp.startNext(wallet);
        RecyclerView income = laidOut(details.getWindow().getDecorView(), R.id.rv_home);
        assertEquals("余额充值: 500.00", text(income.getChildAt(0), R.id.industry));
        assertEquals("审核通过", text(income.getChildAt(0), R.id.is_certification));

        ViewPager pager = details.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        TestApp.await();
        Fragment withdrawals = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        RecyclerView list = laidOut(withdrawals.getView(), R.id.rv_home);
        assertEquals(1, list.getChildCount());
        assertEquals("提现到银行卡", text(list.getChildAt(0), R.id.industry));
        assertEquals("待审核", text(list.getChildAt(0), R.id.is_certification));
    }

    @Test
    public void loadMoreAfterLostRecords() {
        TestApp.breakRoute("memberlog/list");
        Activity wallet = open(R.id.ll_wallet);
        wallet.findViewById(R.id.payment_details).performClick();
        Activity details = TestApp.startNext(wallet);
        ((SmartRefreshLayout) details.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindBankCard() {
        TestApp.login(CUSTOMER, "123456");
        Activity bind = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), UserBindBankCardActivity.class));
        int[] ids = {R.id.the_cardholder, R.id.id_number, R.id.bank, R.id.bank_name, R.id.bank_number, R.id.withdrawal_password};
        String[] values = {"张丽", "110101198805200021", "招商银行", "北京分行", "6225880112345678", "666888"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) bind.findViewById(ids[i])).setText(values[i]);
        }
        bind.findViewById(R.id.save).performClick();
        TestApp.await();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals("6225880112345678", customer().getAsJsonObject("bank").get("bank_card").getAsString());
        assertEquals("666888", customer().get("payword").getAsString());
        Activity again = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), UserBindBankCardActivity.class));
        assertEquals("张丽", text(again, R.id.the_cardholder));
    }

    @Test
    public void withdrawalShowsBalance() {
        TestApp.login(CUSTOMER, "123456");
        Activity withdrawal = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), UserWithdrawalActivity.class)
                .putExtra("money", "500.00"));
        assertEquals("500.00", text(withdrawal, R.id.money));
    }
}
