package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;

/** The customer's mine tab: dashboard, sign-in, order grid, log out, hotline. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public TestApp app = new TestApp();

    static final String CUSTOMER = "13800000001";

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** a view of a TitleBar: 1 the title, 2 the right button */
    static TextView bar(View root, int id, int child) {
        return (TextView) ((ViewGroup) root.findViewById(id)).getChildAt(child);
    }

    /** clicks the view with id in the latest dialog */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestApp.await();
    }

    /** lays the list out so that its rows exist */
    static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        TestApp.await();
        return rv;
    }

    @Test
    public void dashboardShowsCountsWalletAndInvites() {
        View mine = TestApp.tab(CUSTOMER, 3).getView();
        assertEquals("138****0001", text(mine, R.id.mobile));
        assertEquals("4", text(mine, R.id.coupons));
        assertEquals("2", text(mine, R.id.service));
        assertEquals("2", text(mine, R.id.collection));
        assertEquals("3", text(mine, R.id.browse));
        assertEquals("500.00", text(mine, R.id.wallet));
        assertEquals("2", text(mine, R.id.invitation));
        assertEquals("签到", bar(mine, R.id.mine, 2).getText().toString());
    }

    @Test
    public void signInOnceADay() {
        View mine = TestApp.tab(CUSTOMER, 3).getView();
        bar(mine, R.id.mine, 2).performClick();
        TestApp.await();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", bar(mine, R.id.mine, 2).getText().toString());
        assertEquals(LocalDate.now().toString(),
                TestApp.server().row("accounts", "id", 1).get("sign_day").getAsString());

        bar(mine, R.id.mine, 2).performClick();
        TestApp.await();
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderGridOpensOrdersTab() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        RecyclerView grid = laidOut(mine.getView(), R.id.order_rv);
        assertEquals(5, grid.getChildCount());
        grid.getChildAt(3).findViewById(R.id.ll_order).performClick();
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index", 0));
    }

    @Test
    public void logOutBackToStart() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        mine.getView().findViewById(R.id.setting).performClick();
        TestApp.await();
        assertEquals("确定退出登录吗?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message_message));
        clickInDialog(R.id.tv_message_confirm);
        assertNull(MMKV.defaultMMKV().decodeString("key"));
        assertTrue(mine.getActivity().isFinishing());
        Activity start = TestApp.startNext(mine.getActivity());
        assertTrue(start instanceof MainActivity);
        assertTrue(TestApp.startNext(start) instanceof LoginActivity);
    }

    @Test
    public void hotlineDialsAfterConfirm() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        mine.getView().findViewById(R.id.service_telephone).performClick();
        TestApp.await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("客服电话", text(dialog.getWindow().getDecorView(), R.id.tv_message_title));
        assertEquals("400-800-1234", text(dialog.getWindow().getDecorView(), R.id.tv_message_message));
        clickInDialog(R.id.tv_message_confirm);
        Intent dial = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void refusedDashboardLeavesItsLinksInert() {
        TestApp.refuse("member/index", "请先登录");
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        Dialog before = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.service_telephone, R.id.aunt_recruit, R.id.joining_trader_recruit, R.id.ll_wallet}) {
            mine.getView().findViewById(id).performClick();
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(mine.getActivity()).getNextStartedActivity());
    }

    @Test
    public void dashboardAnswerAfterLeavingIsDropped() {
        TestApp.login(CUSTOMER, "123456");
        ActivityController<UserMainActivity> main = Robolectric.buildActivity(UserMainActivity.class).setup();
        TestApp.await();
        ViewPager pager = main.get().findViewById(R.id.vp_home_pager);
        pager.setCurrentItem(3);
        View mine = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        main.pause().stop().destroy();
        TestApp.await();
        assertEquals("", text(mine, R.id.mobile));
    }

    /** opens CollectionActivity from the mine row and answers the titles of its list */
    private static List<String> aunts(Fragment mine, int row, String title) {
        mine.getView().findViewById(row).performClick();
        Activity list = TestApp.startNext(mine.getActivity());
        assertEquals(title, bar(list.getWindow().getDecorView(), R.id.collection, 1).getText().toString());
        RecyclerView rv = laidOut(list.getWindow().getDecorView(), R.id.home_rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(text(rv.getChildAt(i), R.id.title));
        }
        rv.getChildAt(0).findViewById(R.id.ll_detail).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(AuntDetailsStickyActivity.class.getName(), profile.getComponent().getClassName());
        titles.add(String.valueOf(profile.getIntExtra("worker_id", 0)));
        return titles;
    }

    @Test
    public void servedFavouriteAndBrowsedAunts() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        assertEquals("2", text(mine.getView(), R.id.service));
        assertEquals(Arrays.asList("王阿姨 · 保姆", "周阿姨 · 保姆", "3"), aunts(mine, R.id.ll_service, "服务过的阿姨"));
        assertEquals(Arrays.asList("王阿姨 · 保姆", "陈阿姨 · 育儿嫂", "3"), aunts(mine, R.id.ll_collection, "收藏的阿姨"));
        assertEquals(Arrays.asList("赵阿姨 · 月嫂", "王阿姨 · 保姆", "刘阿姨 · 护工", "4"), aunts(mine, R.id.ll_browse, "浏览记录"));
    }

    @Test
    public void favouriteMadeOnProfileListsHere() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        Activity profile = TestApp.start(new Intent(mine.getActivity(), AuntDetailsStickyActivity.class).putExtra("worker_id", 4));
        profile.findViewById(R.id.ll_collection).performClick();
        TestApp.await();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("赵阿姨 · 月嫂", "王阿姨 · 保姆", "陈阿姨 · 育儿嫂", "4"), aunts(mine, R.id.ll_collection, "收藏的阿姨"));
    }

    @Test
    public void favouritesAfterLostConnection() {
        TestApp.breakRoute("aunt/mycollect");
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        mine.getView().findViewById(R.id.ll_collection).performClick();
        Activity list = TestApp.startNext(mine.getActivity());
        assertTrue(OrderTest.byText(list.findViewById(R.id.select_hint), "请求出错,点击重试") != null);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        OrderTest.later();
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitedFriendsAndRewardRules() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        mine.getView().findViewById(R.id.invite_friends).performClick();
        Activity invite = TestApp.startNext(mine.getActivity());
        assertEquals("邀请好友数：2", text(invite, R.id.total_recommended));
        assertEquals("邀请好友优惠券总额度: 20.00", text(invite, R.id.total_number));
        RecyclerView friends = laidOut(invite.getWindow().getDecorView(), R.id.rv_home);
        assertEquals("李阿姨", text(friends.getChildAt(0), R.id.name));
        assertEquals("孙先生", text(friends.getChildAt(1), R.id.name));
        assertEquals("10.00", text(friends.getChildAt(1), R.id.money));
        assertEquals("2024-05-16 18:05", text(friends.getChildAt(1), R.id.time));

        invite.findViewById(R.id.view_invitation_reward).performClick();
        TestApp.await();
        Dialog rules = ShadowDialog.getLatestDialog();
        ViewGroup list = rules.findViewById(R.id.ll_reward_list);
        assertEquals(3, list.getChildCount());
        assertEquals("每邀请一位好友注册, 您得10元优惠券", ((TextView) list.getChildAt(0)).getText().toString());
        clickInDialog(R.id.tv_reward_close);
        assertFalse(rules.isShowing());
    }

    @Test
    public void invitedFriendsTappedBeforeTheyLoad() {
        Fragment mine = TestApp.tab(CUSTOMER, 3);
        TestApp.breakRoute("index/recommendation");
        mine.getView().findViewById(R.id.invite_friends).performClick();
        Activity invite = TestApp.startNext(mine.getActivity());
        Dialog before = ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.view_invitation_reward).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        ((SmartRefreshLayout) invite.findViewById(R.id.refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("数据全部加载完毕", ShadowToast.getTextOfLatestToast());
    }
}
