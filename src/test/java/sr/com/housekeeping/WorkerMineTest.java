package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.WorkerHomeTest.AUNT;
import static sr.com.housekeeping.WorkerHomeTest.rows;
import static sr.com.housekeeping.WorkerHomeTest.text;
import static sr.com.housekeeping.WorkerMineTabTest.hold;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import sr.com.housekeeping.serviceActivity.mine.ServiceBindBankCardActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceCouponsActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceOrderListActivity;
import sr.com.housekeeping.serviceActivity.mine.ServicePaymentDetailsActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceSettingActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceWalletActivity;
import sr.com.housekeeping.serviceActivity.mine.ServiceWithdrawalActivity;

/** The worker's screens behind her mine tab: orders, coupons, wallet, bank card, withdrawal, payment password. */
@RunWith(RobolectricTestRunner.class)
public class WorkerMineTest {

    @Rule
    public TestApp app = new TestApp();

    /** logs her in and opens the screen as her mine tab does */
    private static Activity open(Class<? extends Activity> screen, String extra, Object value) {
        TestApp.login(AUNT, "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (value instanceof Integer) {
            intent.putExtra(extra, (int) value);
        } else if (value != null) {
            intent.putExtra(extra, (String) value);
        }
        return TestApp.start(intent);
    }

    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.await();
        return TestApp.startNext(activity);
    }

    /** the page of a ViewPager screen, shown and loaded */
    private static View page(Activity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index);
        TestApp.await();
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == index) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static JsonObject aunt() {
        return TestApp.server().row("accounts", "phone", AUNT);
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void bindCard() {
        JsonObject bank = aunt().getAsJsonObject("bank");
        bank.addProperty("bank", "中国银行");
        bank.addProperty("bank_card", "6217000012346789");
    }

    /** types the 6 digits on the payment password dialog that the withdrawal screen opens */
    private static void withdraw(Activity withdrawal, String amount, String payword) {
        ((EditText) withdrawal.findViewById(R.id.number)).setText(amount);
        withdrawal.findViewById(R.id.save).performClick();
        TestApp.await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char digit : payword.toCharArray()) {
            dialog.findViewById(withdrawal.getResources().getIdentifier("tv_pay_key_" + digit, "id", withdrawal.getPackageName())).performClick();
        }
        TestApp.await();
        later();
    }

    @Test
    public void ordersByTheNineStatuses() {
        Activity list = open(ServiceOrderListActivity.class, "type", 0);
        RecyclerView all = rows(page(list, 0), R.id.rv_home);
        assertEquals(8, all.getAdapter().getItemCount());
        String[] tabs = {"全部", "报名中", "待面试", "面试不通过", "面试通过", "面试通过待签约", "签约未开始服务", "签约开始服务", "完结服务"};
        for (int tab = 1; tab < tabs.length; tab++) {
            RecyclerView one = rows(page(list, tab), R.id.rv_home);
            assertEquals(tabs[tab], 1, one.getAdapter().getItemCount());
            assertEquals(tabs[tab], text(one.getChildAt(0), R.id.is_certification));
        }
    }

    /** pulls up for more on the page shown and gives the delayed load its time */
    private static void more(View page) {
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
        later();
        TestApp.await();
    }

    @Test
    public void listsThatFailedToLoad() {
        TestApp.breakRoute("workerorder/list");
        TestApp.breakRoute("workerlog/list");
        View orders = page(open(ServiceOrderListActivity.class, "type", 0), 0);
        assertTrue(ResumeTest.shown(orders).contains("请求出错,点击重试"));
        more(orders);
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        more(page(TestApp.start(new Intent(orders.getContext(), ServicePaymentDetailsActivity.class)), 0));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingListsBeforeTheyAnswerIsQuiet() {
        TestApp.login(AUNT, "123456");
        CountDownLatch open = hold("workerorder/list", "workerlog/list");
        Intent orders = new Intent(RuntimeEnvironment.getApplication(), ServiceOrderListActivity.class).putExtra("type", 0);
        Robolectric.buildActivity(ServiceOrderListActivity.class, orders).setup().pause().stop().destroy();
        Robolectric.buildActivity(ServicePaymentDetailsActivity.class).setup().pause().stop().destroy();
        open.countDown();
        TestApp.await();
    }

    @Test
    public void orderDetailCallsTheAdvisers() {
        Activity list = open(ServiceOrderListActivity.class, "type", 2);
        RecyclerView rows = rows(page(list, 2), R.id.rv_home);
        assertEquals("护工", text(rows.getChildAt(0), R.id.title));
        rows.getChildAt(0).findViewById(R.id.ll_order).performClick();
        Activity detail = TestApp.startNext(list);
        assertEquals("待面试", text(detail.findViewById(R.id.ll_interview), R.id.interview_title));
        assertEquals("2099-01-02 10:00", text(detail.findViewById(R.id.ll_interview), R.id.interview_time));
        assertEquals("顾问小周", text(detail.findViewById(R.id.ll_consultant), R.id.name));
        detail.findViewById(R.id.tell_phone).performClick();
        assertEquals("tel:010-65000024", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.teacher_phone).performClick();
        assertEquals("tel:010-65000024", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.submit).performClick();
        assertEquals("tel:400-800-1234", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsHerCoupons() {
        RecyclerView coupons = rows(open(ServiceCouponsActivity.class, null, null).getWindow().getDecorView(), R.id.rv_coupons);
        assertEquals(2, coupons.getAdapter().getItemCount());
        assertEquals("¥ 50", text(coupons.getChildAt(0), R.id.amount));
        assertEquals("2027-12-31", text(coupons.getChildAt(1), R.id.effective_time));
    }

    @Test
    public void couponsThatFailToLoadOfferARetry() {
        TestApp.refuse("workercoupon/index", "请稍后再试");
        Activity coupons = open(ServiceCouponsActivity.class, null, null);
        assertEquals("请求出错,点击重试|", FindAuntTest.text(coupons, R.id.select_hint));
        TestApp.breakRoute("workercoupon/index");
        coupons = TestApp.start(new Intent(coupons, ServiceCouponsActivity.class));
        assertEquals("请求出错,点击重试|", FindAuntTest.text(coupons, R.id.select_hint));
        ((SmartRefreshLayout) coupons.findViewById(R.id.refreshLayout)).autoLoadMore();
        later();
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheWallet() {
        Activity wallet = open(ServiceWalletActivity.class, "walletStr", "300.00");
        assertEquals("300.00", text(wallet.getWindow().getDecorView(), R.id.money));
        Activity withdrawal = click(wallet, R.id.withdrawal);
        assertEquals("300.00", withdrawal.getIntent().getStringExtra("money"));
    }

    @Test
    public void showsIncomeExpenseAndWithdrawals() {
        Activity details = click(open(ServiceWalletActivity.class, "walletStr", "300.00"), R.id.payment_details);
        RecyclerView income = rows(page(details, 0), R.id.rv_home);
        assertEquals("订单服务收入: 280.00", text(income.getChildAt(0), R.id.industry));
        assertEquals("审核通过", text(income.getChildAt(0), R.id.is_certification));
        RecyclerView withdrawals = rows(page(details, 2), R.id.rv_home);
        assertEquals("提现到中国银行(尾号6789)", text(withdrawals.getChildAt(0), R.id.industry));
    }

    @Test
    public void bindsABankCard() {
        Activity bind = click(open(ServiceWalletActivity.class, "walletStr", "300.00"), R.id.binding_bank_card);
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.bank)).setText("中国银行");
        ((EditText) bind.findViewById(R.id.bank_number)).setText("6217000012346789");
        ((EditText) bind.findViewById(R.id.withdrawal_password)).setText("135790");
        bind.findViewById(R.id.save).performClick();
        TestApp.await();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals("135790", aunt().get("payword").getAsString());
        Activity again = TestApp.start(new Intent(bind, ServiceBindBankCardActivity.class));
        assertEquals("李阿姨", text(again.getWindow().getDecorView(), R.id.the_cardholder));
        assertEquals("430102197808081234", text(again.getWindow().getDecorView(), R.id.id_number));
        assertEquals("6217000012346789", text(again.getWindow().getDecorView(), R.id.bank_number));
    }

    @Test
    public void withdrawsTheBalance() {
        bindCard();
        aunt().addProperty("payword", "654321");
        Activity withdrawal = click(open(ServiceWalletActivity.class, "walletStr", "300.00"), R.id.withdrawal);
        assertEquals("中国银行", text(withdrawal.getWindow().getDecorView(), R.id.bank_name));
        withdrawal.findViewById(R.id.ll_all_withdraw).performClick();
        withdraw(withdrawal, text(withdrawal.getWindow().getDecorView(), R.id.number), "654321");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(withdrawal.isFinishing());
        assertEquals(0, aunt().get("money").getAsDouble(), 0);
        JsonObject log = TestApp.server().row("logs", "id", 23);
        assertEquals(2, log.get("type").getAsInt());
        assertEquals(0, log.get("status").getAsInt());
        assertEquals("300.00", log.get("money").getAsString());
    }

    @Test
    public void withdrawalRules() {
        int logs = TestApp.server().table("logs").size();
        Activity withdrawal = open(ServiceWithdrawalActivity.class, "money", "300.00");
        assertEquals("请绑定银行卡", text(withdrawal.getWindow().getDecorView(), R.id.bank_name));
        withdrawal.findViewById(R.id.save).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        bindCard();
        aunt().addProperty("payword", "654321");
        withdraw(withdrawal, "100", "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        withdraw(withdrawal, "300.01", "654321");
        assertEquals("提现金额超过余额", ShadowToast.getTextOfLatestToast());
        assertEquals(300, aunt().get("money").getAsDouble(), 0);
        assertEquals(logs, TestApp.server().table("logs").size());
    }

    private static Activity modifyPassword() {
        Activity password = click(open(ServiceSettingActivity.class, null, null), R.id.modify_password);
        assertEquals(AUNT, text(password.getWindow().getDecorView(), R.id.phone));
        password.findViewById(R.id.btn_mobile_send).performClick();
        TestApp.await();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        return password;
    }

    private static void submit(Activity password, String code, String idcard, String payword) {
        ((EditText) password.findViewById(R.id.code)).setText(code);
        ((EditText) password.findViewById(R.id.id_card)).setText(idcard);
        ((EditText) password.findViewById(R.id.reset_pwd)).setText(payword);
        password.findViewById(R.id.submit).performClick();
        TestApp.await();
        later();
    }

    @Test
    public void changesThePaymentPassword() {
        Activity password = modifyPassword();
        submit(password, aunt().get("sms_code").getAsString(), "430102197808081234", "246810");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(password.isFinishing());
        assertEquals("246810", aunt().get("payword").getAsString());
    }

    @Test
    public void wrongCodeOrIdCardRefusedThenTheNewPasswordWithdraws() {
        Activity password = modifyPassword();
        String code = aunt().get("sms_code").getAsString();
        submit(password, code.equals("000000") ? "111111" : "000000", "430102197808081234", "246810");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        submit(password, code, "430102197808080000", "246810");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("", aunt().get("payword").getAsString());
        submit(password, code, "430102197808081234", "246810");
        bindCard();
        Activity withdrawal = TestApp.start(new Intent(password, ServiceWithdrawalActivity.class).putExtra("money", "300.00"));
        withdraw(withdrawal, "50", "246810");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(250, aunt().get("money").getAsDouble(), 0);
    }
}
