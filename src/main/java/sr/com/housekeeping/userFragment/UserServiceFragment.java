/*
 * Shows service categories in two vertical lists: a menu of category titles on the left and, on
 * the right, one section per category holding a three-column grid of its items. One POST fills
 * both lists from the same category list, so menu row i and section i describe the same category.
 * The shared field currentItem holds the highlighted row. Scrolling the right list moves the
 * highlight to the first visible section, while tapping a menu row scrolls the right list to that
 * section; mIsFromClick stops the scroll listener from overriding the tapped row until the user
 * drags again. Tapping a grid item sends a second POST whose reply code chooses which activity
 * opens.
 */
package sr.com.housekeeping.userFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.NonOrderRes;
import sr.com.housekeeping.bean.ServiceRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.userActivity.page.LookWhatAuntActivity;
import sr.com.housekeeping.userActivity.service.NonMainstreamOrderActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class UserServiceFragment extends CommonLazyFragment {
    private RecyclerView rv_menu;
    private RecyclerView rv_home;
    private LinearLayoutManager mManagerMenu;
    private LinearLayoutManager mManagerHome;
    private CommonRecyAdapter menuAdapter;
    private List<ServiceRes.DataBean.ClassificationBean> homeList = new ArrayList<>();
    private CommonRecyAdapter homeAdapter;
    /**
     * Index of the highlighted menu row; since both lists use the same category order, it is also
     * the index of the matching right-hand section.
     */
    private int currentItem = 0;
    /**
     * True from a menu tap until the next user drag, so scrolls caused by the tap do not move the
     * highlight.
     */
    private boolean mIsFromClick = false;
    /**
     * Last parsed category response; overwritten on each successful request.
     */
    private ServiceRes res;

    public static UserServiceFragment newInstance() {
        UserServiceFragment fragment = new UserServiceFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        rv_menu = findViewById(R.id.rv_menu);
        mManagerMenu = new LinearLayoutManager(getActivity());
        mManagerMenu.setOrientation(LinearLayoutManager.VERTICAL);
        rv_menu.setLayoutManager(mManagerMenu);

        rv_home = findViewById(R.id.rv_home);
        mManagerHome = new LinearLayoutManager(getActivity());
        mManagerHome.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(mManagerHome);
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger drag clears the flag; the smooth scrolls started by a menu tap
                // never enter the dragging state, so they leave it set.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mIsFromClick = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mIsFromClick)
                    return;

                // Runs for every scroll step the user causes, so the highlight follows the list
                // continuously.
                changePosition();
            }

            private void changePosition() {
                // Example: if section 3 is now at the top while currentItem is 1, currentItem
                // becomes 3, the menu is redrawn with row 3 highlighted, and the menu scrolls to
                // show row 3.
                int firstVisibleItemPosition = mManagerHome.findFirstVisibleItemPosition();
                if (currentItem != firstVisibleItemPosition) {
                    // 当前选中的Tab即标题 变为布局的第一行
                    currentItem = firstVisibleItemPosition;
                    menuAdapter.notifyDataSetChanged();

                    rv_menu.smoothScrollToPosition(currentItem);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The service list needs no item id; only the version, device type and key parameters are
        // sent.
        PostRequest params = OkGo.post(Authority.URL + "api/index/service").params("version_no", Authority.VERSION_NO).params("equipment_type", Authority.EQUIPMENT_TYPE).params("key", Authority.key());
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("分类---->> " + s);
                Gson gson = GsonFactory.getSingletonGson();
                res = gson.fromJson(s, ServiceRes.class);
                // Only code 1 fills the lists; any other code leaves both lists as they were.
                if (res.getCode() == 1) {
                    // The menu adapter is made on the first successful reply only; later replies
                    // just redraw it.
                    if (menuAdapter == null) {
                        menuAdapter = new CommonRecyAdapter<ServiceRes.DataBean.ClassificationBean>(getActivity(), R.layout.item_menu, res.getData().getClassification()) {
                            @Override
                            protected void convert(ViewRecyHolder holder, ServiceRes.DataBean.ClassificationBean classificationBean, int position) {
                                TextView itemName = holder.getView(R.id.item_name);
                                itemName.setText(classificationBean.getTitle());
                                // Each rebind compares the row with currentItem, so
                                // notifyDataSetChanged is enough to move the highlight.
                                if (position == currentItem) {
                                    itemName.setBackgroundColor(Color.parseColor("#FFF7F0"));
                                    itemName.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

                                    itemName.setTextSize(14f);
                                    itemName.setTextColor(getResources().getColor(R.color.main_color_tone));

                                } else {
                                    itemName.setBackgroundColor(getResources().getColor(R.color.white));
                                    itemName.setTextColor(getResources().getColor(R.color.color_f8080));
                                    itemName.setTextSize(13f);
                                    itemName.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                }

                                holder.setOnClickListener(R.id.item_name, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Set before the redraw so the tapped row renders as
                                        // selected; the flag then keeps the scroll listener from
                                        // changing it during the scroll below.
                                        currentItem = holder.getLayoutPosition();
                                        mIsFromClick = true;
                                        menuAdapter.notifyDataSetChanged();
                                        // 获取右边第一个和最后一个的位置position
                                        int firstVisiblePosition = mManagerHome.findFirstVisibleItemPosition();
                                        int lastVisiblePosition = mManagerHome.findLastVisibleItemPosition();
                                        // Example with sections 2 to 5 visible: tapping row 1 or 2
                                        // smooth-scrolls to that position; tapping row 4 takes
                                        // child 4 - 2 = 2 and scrolls down by its top so it
                                        // reaches the top edge; tapping row 7 smooth-scrolls to
                                        // it.
                                        if (position <= firstVisiblePosition) { // 如果该项小于第一个则滑动至该项
                                            rv_home.smoothScrollToPosition(position);
                                            rv_home.requestLayout();
                                        } else if (position <= lastVisiblePosition) { // 如果该项大于第一个小于最后一个，则滑出该项
                                            // getChildAt counts from the first laid-out child,
                                            // hence the offset by firstVisiblePosition.
                                            View view = rv_home.getChildAt(position - firstVisiblePosition);
                                            int top = view.getTop();
                                            // A top of 0 or less means the section already starts
                                            // at or above the top edge, so no scroll is made.
                                            if (top > 0) {
                                                rv_home.smoothScrollBy(0, top);
                                            }
                                        } else { // 该项大于最后一个滑动至该向
                                            rv_home.smoothScrollToPosition(position);
                                        }

                                    }
                                });
                            }
                        };

                        rv_menu.setAdapter(menuAdapter);
                    } else {
                        menuAdapter.notifyDataSetChanged();
                    }

                    // The right list gets the same category list as the menu, which keeps row and
                    // section indices aligned.
                    initHome(res.getData().getClassification());
                }
            }
        });
    }

    private void initHome(List<ServiceRes.DataBean.ClassificationBean> classification) {
        // Clearing and refilling in place keeps the list object the adapter was built with, so
        // notifyDataSetChanged shows the new data.
        homeList.clear();
        homeList.addAll(classification);
        if (homeAdapter == null) {
            homeAdapter = new CommonRecyAdapter<ServiceRes.DataBean.ClassificationBean>(getActivity(), R.layout.item_home_category, homeList) {
                @Override
                protected void convert(ViewRecyHolder viewRecyHolder, ServiceRes.DataBean.ClassificationBean classificationBean, int position) {
                    viewRecyHolder.setText(R.id.right_menu_tv, classificationBean.getTitle());

                    WrapRecyclerView rvChild = viewRecyHolder.getView(R.id.rv_child);
                    // A new three-column grid manager and child adapter are set on every bind,
                    // since recycled holders may carry another category's items.
                    rvChild.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    rvChild.setAdapter(new CommonRecyAdapter<ServiceRes.DataBean.ClassificationBean.ListBean>(getActivity(), R.layout.item_home_category_child, classificationBean.getList()) {
                        @Override
                        protected void convert(ViewRecyHolder viewRecyHolder, ServiceRes.DataBean.ClassificationBean.ListBean listBean, int i) {
                            TextView item_home_name = viewRecyHolder.getView(R.id.item_home_name);
                            item_home_name.setText(listBean.getC_name());

                            // 图片宽度为屏幕宽度的 1/5，高度为屏幕宽度的 1/6
                            ImageView imageView = viewRecyHolder.getView(R.id.item_album);
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // Example: on a 1080px-wide screen the image is 1080 / 5 = 216px wide
                            // and 1080 / 6 = 180px high.
                            lp.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                            lp.height = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                            imageView.setLayoutParams(lp);
                            GlideUtil.loadCirImg(listBean.getC_img(), imageView, 7);

                            viewRecyHolder.setOnClickListener(R.id.item_grid, v -> {
                                // The tapped item's c_id is sent as ids; the reply decides between
                                // the order page and the aunt list page.
                                PostRequest params = OkGo.post(Authority.URL + "api/order/classification2").params("key", Authority.key()).params("ids", listBean.getC_id());
                                params.execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        // The reply can arrive after the fragment has left its
                                        // activity; without an activity, no Intent can be built or
                                        // started.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        LUtil.e("非主流订单--->>> " + s);
                                        NonOrderRes nonOrderRes = GsonManager.getGson(s, NonOrderRes.class);
                                        // Code 1 opens the order page; the c_id comes from the
                                        // first entry of the reply's list, while the image, title,
                                        // price and three rich-text bodies come from its info
                                        // block.
                                        if (nonOrderRes.getCode() == 1) {
                                            Intent intent = new Intent(getActivity(), NonMainstreamOrderActivity.class);
                                            intent.putExtra("c_id", nonOrderRes.getData().getList().get(0).getC_id());
                                            intent.putExtra("image", nonOrderRes.getData().getInfo().getC_img());
                                            intent.putExtra("title", nonOrderRes.getData().getInfo().getC_name());
                                            intent.putExtra("price", nonOrderRes.getData().getInfo().getC_money());
                                            intent.putExtra("rich_text_1", nonOrderRes.getData().getInfo().getC_content());
                                            intent.putExtra("rich_text_2", nonOrderRes.getData().getInfo().getC_service_limit());
                                            intent.putExtra("rich_text_3", nonOrderRes.getData().getInfo().getC_service_careful());
                                            intent.putExtra("kf_url", nonOrderRes.getKf_url());
                                            startActivity(intent);
                                        } else if (nonOrderRes.getCode() == 0) {
                                            if (nonOrderRes.getUrl().equals("order/show_info")) {
                                                Intent intent = new Intent(getActivity(), LookWhatAuntActivity.class);
                                                intent.putExtra("cId", listBean.getC_id());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            });

                        }
                    });
                }
            };

            rv_home.setAdapter(homeAdapter);

        } else {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports whether the list sits idle at its end. The layout manager must be a
     * LinearLayoutManager or a subclass, or the cast fails.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // Example: with 10 items, last visible position 9 and no scrolling in progress, this
        // returns true; an empty list has no children, so it returns false.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_service;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

}
