/*
 * Shows a paged, filterable list of workers for four service categories, fetched from the
 * api/index/aunt endpoint of Authority.URL. initView builds the category grid, the sort row and
 * the pull-to-refresh list; initData starts a one-shot location request, picks the starting tab
 * from the "type" extra and sends the first request. Every category, sort, refresh or filter
 * confirmation resets page to 1 and calls initHome, which posts all current filter fields plus the
 * last known location. On success, showListData fills the result list and the option lists that
 * the drop-down menus of the inner ListScreenMenuAdapter read; each menu's confirm button writes
 * its joined selection back into a field before refetching.
 */
package sr.com.housekeeping.userActivity.page;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.LookForAuntRes;
import sr.com.housekeeping.bean.LookingForRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.commRecyclerView.XLinearLayoutManager;
import sr.com.housekeeping.filterView.BaseMenuAdapter;
import sr.com.housekeeping.filterView.ListDataScreenView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.BothwayProgressView;
import sr.com.housekeeping.view.ProportionImageView;

/**
 * 找阿姨
 */
public class LookingForAuntActivity extends CommonActivity implements StatusAction {
    private ImageView close;
    /**
     * The layout handed out by getStatusLayout, so the loading, error, empty and complete states
     * raised in initHome and showListData have a place to appear.
     */
    private StatusLayout select_hint;
    private ProportionImageView lwa;
    /**
     * A four-column grid of category cards; the index of the tapped card picks both the highlight
     * and the cId sent with each request.
     */
    private RecyclerView rv_navigation;
    private CommonRecyAdapter nvAdapter;
    private ListDataScreenView mListDataScreenView;
    private RecyclerView rv_priority;
    private CommonRecyAdapter priorityAdapter;
    private WrapRecyclerView home_rv;
    private CommonRecyAdapter homeAdapter;
    /**
     * A reused reference while forResList is built in initView; afterwards it only points at the
     * last card added and is not read again.
     */
    private LookingForRes titleRes;
    private List<LookingForRes> forResList = new ArrayList<>();
    /**
     * The index of the highlighted category card, 0 to 3. initData overwrites it from the "type"
     * extra, and a card click replaces it with the tapped position.
     */
    private int currentItem = 0;
    /**
     * The index of the chosen sort tab, -1 for none. initHome sends orderby as this value plus
     * one, so no choice sends 0 and tabs 0 to 3 send 1 to 4.
     */
    private int priorityCurrentItem = -1;
    private RecyclerView rv_livehome;
    private CommonRecyAdapter liveHomeAdapter;
    private List<String> isLiveHomeList;
    private List<String> priorityList;
    /**
     * The highlighted position in the live-home menu grid (0, 1 or 2), or -1 when nothing is
     * picked; it only drives highlighting and the time-slider visibility.
     */
    private int isLiveHome = -1;//是否住家
    /**
     * The value actually sent as is_livehome. A click maps grid position 0 to -1 and passes
     * positions 1 and 2 through unchanged; 0 is the "no choice" value restored by reset.
     */
    private int isUpLiveHome = 0;//是否住家
    /**
     * Hour bounds sent together as "min,max" in is_livehome_time. Both start at 0, so until the
     * slider is used or after a reset the request carries "0,0".
     */
    private int minTime, maxTime;//住家时间
    private LinearLayout ll_period_time;
    private TextView period_time;
    private BothwayProgressView livehome_pro;
    private RecyclerView rv_native_place;
    private CommonRecyAdapter nativePlaceAdapter;
    /**
     * Refilled in place from each successful response. The native-place menu adapter keeps a
     * reference to this same list object, so it must be cleared and refilled rather than
     * reassigned.
     */
    private List<String> nativePlaceList=new ArrayList<>();
    /**
     * The chosen native-place strings in click order; they only reach the request when the menu's
     * confirm button joins them into nativePlaceStr.
     */
    private List<String> selectNativePlaceList=new ArrayList<>();
    /**
     * The selection state of the native-place grid, keyed by grid position rather than by the
     * string shown there.
     */
    private SparseBooleanArray mSelectedNativePlace = new SparseBooleanArray();
    /**
     * The comma-joined native-place filter; null until the first confirm and again after reset, or
     * "" when confirm is pressed with nothing chosen.
     */
    private String nativePlaceStr;//籍贯

    private RecyclerView rv_experience;
    private CommonRecyAdapter experienceAdapter;
    /**
     * Experience option beans. Each carries an isCheck flag that initHome re-derives from
     * selectExperienceList after every response, so chosen options stay highlighted across
     * reloads.
     */
    private List<LookForAuntRes.DataBean.WorkExperienceArrBean> experienceList = new ArrayList<>();
    /**
     * Holds option keys (getKey), not display titles, so the request filters by key.
     */
    private List<String> selectExperienceList=new ArrayList<>();
    private String experienceStr;//经验

    private RecyclerView rv_age;
    private CommonRecyAdapter ageAdapter;
    /**
     * Age option beans from the response, with isCheck flags rebuilt from selectageList the same
     * way as for experience.
     */
    private List<LookForAuntRes.DataBean.AgeArrBean> ageList=new ArrayList<>();
    /**
     * The chosen age option keys; joined into ageStr only on the filter menu's confirm.
     */
    private List<String> selectageList=new ArrayList<>();
    private String ageStr;//年龄

    private RecyclerView rv_school;
    private CommonRecyAdapter schoolAdapter;
    /**
     * Education option beans, with isCheck rebuilt from selectschoolList after each response.
     */
    private List<LookForAuntRes.DataBean.EducationArrBean> schoolList=new ArrayList<>();
    /**
     * The chosen education keys; joined into schoolStr only on the filter menu's confirm.
     */
    private List<String> selectschoolList=new ArrayList<>();
    private String schoolStr;//学历

    private RecyclerView rv_chinese_zodiac;
    private CommonRecyAdapter chineseZodiacAdapter;
    /**
     * Rebuilt with twelve fixed labels in the same order on every successful response, so the
     * position keys in mSelectedchineseZodiac keep pointing at the same labels.
     */
    private List<String> chineseZodiacList=new ArrayList<>();
    private List<String> selectchineseZodiacList=new ArrayList<>();
    private String chineseZodiacStr;//生肖
    /**
     * The zodiac grid's selection state, keyed by grid position like mSelectedNativePlace.
     */
    private SparseBooleanArray mSelectedchineseZodiac = new SparseBooleanArray();

    private RefreshLayout refreshLayout;
    /**
     * The most recently parsed response. onLoadMore inspects its list to decide whether another
     * page is worth requesting.
     */
    private LookForAuntRes res;
    /**
     * The rows accumulated across pages. homeAdapter is built on this exact list, so it is only
     * ever cleared or appended to, never replaced.
     */
    private List<LookForAuntRes.DataBean.ListBean> total=new ArrayList<>();
    /**
     * A 1-based page number. Every category, sort, refresh or filter change resets it to 1, and
     * load-more increments it.
     */
    private int page=1;
    /**
     * The category id sent as c_id; the default 201 matches the first card, and the card click
     * handler maps cards 0 to 3 onto 201 to 204.
     */
    private int cId=201;

    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private String provinceStr,cityStr;
    /**
     * Stay 0.0, with provinceStr and cityStr null, until the location listener reports a fix. The
     * fix arrives asynchronously, so a request sent before it carries these defaults.
     */
    private Double longitude = 0.0, latitude = 0.0;

    @Override
    protected void initView() {
        // The close button simply finishes the activity.
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        select_hint = findViewById(R.id.select_hint);
        lwa = findViewById(R.id.lwa);
        // Opens LookWhatAuntActivity with the currently selected cId, so it follows the
        // highlighted category card.
        lwa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看工种
                Intent intent=new Intent(LookingForAuntActivity.this,LookWhatAuntActivity.class);
                intent.putExtra("cId",cId);
                startActivity(intent);
            }
        });
        rv_navigation = findViewById(R.id.rv_navigation);
        // Four columns, so the four category cards fill one row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        rv_navigation.setLayoutManager(manager);
        // The cards are added in a fixed order; position 0 to 3 must stay in step with both the
        // background images and the cId mapping in the click handler below.
        titleRes = new LookingForRes();
        titleRes.setTitle("保姆");//2-202-月嫂 3-203-育儿嫂 4-204-护工
        titleRes.setSubtitle("做饭照顾小孩");
        forResList.add(titleRes);
        titleRes = new LookingForRes();
        titleRes.setTitle("月嫂");
        titleRes.setSubtitle("舒心月嫂服务");
        forResList.add(titleRes);
        titleRes = new LookingForRes();
        titleRes.setTitle("育儿嫂");
        titleRes.setSubtitle("6个月以上宝宝");
        forResList.add(titleRes);
        titleRes = new LookingForRes();
        titleRes.setTitle("护工");
        titleRes.setSubtitle("专业老人护理");
        forResList.add(titleRes);
        nvAdapter = new CommonRecyAdapter<LookingForRes>(getActivity(), R.layout.item_looking_for, forResList) {
            @Override
            protected void convert(final ViewRecyHolder holder,final LookingForRes item, final int position) {
                final TextView title = holder.getView(R.id.title);
                final TextView subtitle = holder.getView(R.id.subtitle);
                final ImageView smile = holder.getView(R.id.smile);
                title.setText(item.getTitle());
                subtitle.setText(item.getSubtitle());
                // Every row is rebound on notifyDataSetChanged, so the old highlight is cleared
                // just by the tapped card becoming currentItem.
                if (position == currentItem) {
                    title.setTextSize(14);
                    title.setTextColor(getResources().getColor(R.color.main_color_tone));
                    title.setTypeface(Typeface.DEFAULT_BOLD);
                    subtitle.setTextSize(12);
                    subtitle.setTextColor(getResources().getColor(R.color.main_color_tone));
                    subtitle.setTypeface(Typeface.DEFAULT_BOLD);
                    smile.setVisibility(View.VISIBLE);
                } else {
                    title.setTextSize(14);
                    title.setTextColor(Color.BLACK);
                    title.setTypeface(Typeface.DEFAULT);
                    subtitle.setTextSize(12);
                    subtitle.setTextColor(Color.BLACK);
                    subtitle.setTypeface(Typeface.DEFAULT);
                    smile.setVisibility(View.INVISIBLE);
                }
                LinearLayout item_look = holder.getView(R.id.item_look);
                // Each position gets its own background image; a position above 3 would keep
                // whatever background the recycled view had before.
                if (position == 0) {
                    item_look.setBackgroundResource(R.mipmap.bg_baomu);
                } else if (position == 1) {
                    item_look.setBackgroundResource(R.mipmap.bg_yuesao);
                } else if (position == 2) {
                    item_look.setBackgroundResource(R.mipmap.bg_yuersao);
                } else if (position == 3) {
                    item_look.setBackgroundResource(R.mipmap.bg_hugong);
                }
                holder.setOnClickListener(R.id.item_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The holder's position at click time is used rather than the position
                        // captured at bind time, which can be stale after the list changes.
                        currentItem = holder.getLayoutPosition();
                        nvAdapter.notifyDataSetChanged();
                        // Maps the tapped card to a category id, e.g. the third card (index 2)
                        // sets cId 203. A position outside 0 to 3 leaves cId unchanged.
                        if (currentItem == 0) {
                            cId=201;
                            //保姆
                        } else if (currentItem == 1) {
                            cId=202;
                            //月嫂
                        } else if (currentItem == 2) {
                            cId=203;
                            //育儿嫂
                        } else if (currentItem == 3) {
                            cId=204;
                            //护工
                        }
                        // Resetting page makes showListData clear the old rows instead of
                        // appending the new category's results to them.
                        page=1;
                        initHome(cId);
                    }
                });
            }
        };
        rv_navigation.setAdapter(nvAdapter);
        mListDataScreenView = findViewById(R.id.list_data_screen_view);
        rv_priority = findViewById(R.id.rv_priority);
        GridLayoutManager priorityManager = new GridLayoutManager(getActivity(), 4);
        rv_priority.setLayoutManager(priorityManager);
        priorityList=new ArrayList<>();
        priorityList.clear();
        priorityList.add("活跃优先");
        priorityList.add("离我最近");
        priorityList.add("好评优先");
        priorityList.add("经验优先");
        priorityAdapter=new CommonRecyAdapter<String>(getActivity(),R.layout.item_priority,priorityList) {
            @Override
            protected void convert(final ViewRecyHolder holder, String s, final int position) {
                TextView priority = holder.getView(R.id.priority);
                priority.setText(s);
                // Nothing is highlighted at first because priorityCurrentItem starts at -1, which
                // matches no position.
                if (position == priorityCurrentItem) {
                    priority.setTextColor(getResources().getColor(R.color.main_color_tone));
                } else {
                    priority.setTextColor(Color.BLACK);
                }
                holder.setOnClickListener(R.id.priority, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, tapping the second tab stores 1 and the next request sends
                        // orderby 2. Tapping the same tab again keeps the choice and refetches
                        // page 1.
                        priorityCurrentItem=holder.getLayoutPosition();
                        priorityAdapter.notifyDataSetChanged();
                        //刷新数据
                        page=1;
                        initHome(cId);
                    }
                });
            }
        };
        rv_priority.setAdapter(priorityAdapter);
        home_rv = findViewById(R.id.home_rv);
        // The result list scrolls vertically inside the refresh layout.
        LinearLayoutManager homeManager=new XLinearLayoutManager(this);
        homeManager.setOrientation(RecyclerView.VERTICAL);
        home_rv.setLayoutManager(homeManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 300 ms delay the header is closed first and the request goes out
                // afterwards, so the header does not wait for the response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears any no-more-data state set by a previous load-more, so paging
                        // works again after a refresh.
                        refreshLayout.setNoMoreData(false);
                        page=1;
                        initHome(cId);
                    }
                }, 300);
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page is advanced before the check, and the check reads the previous
                        // response: if it was missing or had no rows, no request is sent and
                        // paging is closed. For example, if page 3 came back empty, the next pull
                        // shows the toast; page still stays advanced until the next refresh resets
                        // it.
                        page++;
                        if(res==null || res.getData()==null || res.getData().getList().size()<1){
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            initHome(cId);
                            // The footer is closed right after the request is sent, not when its
                            // response arrives.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // Clears the header's start inset after a 300 ms delay.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 300);
    }

    @Override
    protected void initData() {
        // Location is requested first, but its result arrives later, so the initHome call below
        // may still send the 0.0 coordinates and null province and city.
        initLocation();
        // The "type" extra only moves the highlight, except that type 2 also switches cId to 203;
        // any other value keeps the default 201.
        currentItem=getIntent().getIntExtra("type",0);
        if(currentItem==2){
            cId=203;
        }
        initHome(cId);
        // The menu adapter is attached after the first request is sent. The retry buttons in
        // initHome call initData again, which requests location again, refetches and attaches a
        // fresh menu adapter.
        mListDataScreenView.setAdapter(new ListScreenMenuAdapter(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_looking_for_aunt;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    /**
     * The cId parameter shadows the field, but every caller passes the field itself.
     */
    private void initHome(int cId){
        // Dumps the current filter values before each request.
        LUtil.e("距离--orderby->>"+(priorityCurrentItem+1));
        LUtil.e("是否居家--is_livehome->>"+isUpLiveHome);
        LUtil.e("是否居家--is_livehome_time->> "+minTime+","+maxTime);
        LUtil.e("工作经验--work_experience->> "+experienceStr);
        LUtil.e("籍贯--native_place->> "+nativePlaceStr);
        LUtil.e("年龄--age->> "+ageStr);
        LUtil.e("学历--education->> "+schoolStr);
        LUtil.e("生肖--chinese_zodiac->> "+chineseZodiacStr);
        // Every filter field is sent on every call, including null strings and the "0,0" time
        // window when nothing is chosen; each value is passed to params as it stands.
        OkGo.post(Authority.URL + "api/index/aunt")
                .params("key", Authority.key())
                .params("c_id",cId)
                .params("version_province",provinceStr)
                .params("version_city",cityStr)
                .params("version_lng",longitude)
                .params("version_lat",latitude)
                .params("page", page)
                .params("orderby",priorityCurrentItem+1)
                .params("is_livehome", isUpLiveHome)
                .params("is_livehome_time",minTime+","+maxTime)
                .params("work_experience",experienceStr)
                .params("native_place",nativePlaceStr)
                .params("age",ageStr)
                .params("education",schoolStr)
                .params("chinese_zodiac",chineseZodiacStr)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showLoading();
                    }
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("找阿姨--->> " + s);
                        // res is replaced even when the code is not 1; onLoadMore then judges the
                        // next page from this failed response.
                        res= GsonManager.getGson(s,LookForAuntRes.class);
                        // Only code 1 is treated as success; every other code shows the error
                        // state with a retry.
                        if(res.getCode()==1){
                            // Rows are applied first, then the option lists the filter menus read
                            // are refilled in place.
                            showListData(res.getData().getList());
                            nativePlaceList.clear();
                            nativePlaceList.addAll(res.getData().getNative_place_arr());
                            experienceList.clear();
                            experienceList.addAll(res.getData().getWork_experience_arr());
                            // The beans are new objects on each response, so their flags are
                            // rebuilt from the chosen keys; a bean whose key is in
                            // selectExperienceList comes back checked.
                            for (LookForAuntRes.DataBean.WorkExperienceArrBean bl:experienceList){
                                bl.isCheck=selectExperienceList.contains(bl.getKey());
                            }
                            ageList.clear();
                            ageList.addAll(res.getData().getAge_arr());
                            for (LookForAuntRes.DataBean.AgeArrBean bl:ageList){
                                bl.isCheck=selectageList.contains(bl.getKey());
                            }
                            schoolList.clear();
                            schoolList.addAll(res.getData().getEducation_arr());
                            for (LookForAuntRes.DataBean.EducationArrBean bl:schoolList){
                                bl.isCheck=selectschoolList.contains(bl.getKey());
                            }
                            // The zodiac labels are not taken from the response; the list is
                            // cleared and the same twelve labels are added in the same order each
                            // time.
                            chineseZodiacList.clear();
                            chineseZodiacList.add("鼠");
                            chineseZodiacList.add("牛");
                            chineseZodiacList.add("虎");
                            chineseZodiacList.add("兔");
                            chineseZodiacList.add("龙");
                            chineseZodiacList.add("蛇");
                            chineseZodiacList.add("马");
                            chineseZodiacList.add("羊");
                            chineseZodiacList.add("猴");
                            chineseZodiacList.add("鸡");
                            chineseZodiacList.add("狗");
                            chineseZodiacList.add("猪");
                        }else{
                            // On a non-1 code, retry runs initData, which repeats the location
                            // request and the fetch with the current filters.
                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    initData();
                                }
                            });
                        }
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or parse errors reuse the same retry path as a non-1 code.
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initData();
                            }
                        });
                    }
                });
    }

    /**
     * Page 1 replaces the rows and any later page appends, e.g. 10 rows on page 1 plus 5 on page 2
     * leave 15 in total.
     */
    private void showListData(final List<LookForAuntRes.DataBean.ListBean> list) {
        if(page==1){
            total.clear();
        }
        total.addAll(list);
        // The empty state is judged on the accumulated rows, so an empty later page keeps the rows
        // already shown.
        if(total.isEmpty()){
            showEmpty();
        }else{
            showComplete();
        }
        //刷新数据
        if(homeAdapter==null){
            homeAdapter=new CommonRecyAdapter<LookForAuntRes.DataBean.ListBean>(this,R.layout.item_look_for_anut_home,total) {
                @Override
                protected void convert(ViewRecyHolder holder, final LookForAuntRes.DataBean.ListBean item, int position) {
                    ImageView head_iv= holder.getView(R.id.head_iv);
                    ViewGroup.LayoutParams params = head_iv.getLayoutParams();
                    // The avatar size comes from the screen width, e.g. a 1080 px wide screen
                    // gives a 216 by 180 px image.
                    params.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                    params.height = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    head_iv.setLayoutParams(params);
                    GlideUtil.loadCirImg(item.getAvatar(),head_iv,7);
                    TextView title= holder.getView(R.id.title);
                    title.setText(item.getTitle1());
                    TextView introduction= holder.getView(R.id.introduction);
                    introduction.setText(item.getTitle2());
                    TextView active= holder.getView(R.id.active);
                    active.setText(item.getActive()+"活跃"+"   "+
                            "距离"+item.getDistance());

                    // Each bound row gets its own label grid and adapter built from that worker's
                    // evaluate labels.
                    RecyclerView rv_label = holder.getView(R.id.rv_label);
                    GridLayoutManager labelManager = new GridLayoutManager(getActivity(), 4);
                    rv_label.setLayoutManager(labelManager);
                    CommonRecyAdapter labelAdapter=new CommonRecyAdapter<String>(getActivity(),
                            R.layout.item_evaluation,item.getEvaluate_label()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, String label, int position) {
                            TextView item_tv = holder.getView(R.id.item_tv);
                            item_tv.setText(label);
                        }

                        @Override
                        public int getItemCount() {
                            // At most four labels are shown, filling one four-column row, e.g. six
                            // labels show four and three labels show three.
                            if(item.getEvaluate_label().size()<=4){
                                return item.getEvaluate_label().size();
                            }
                            return 4;
                        }
                    };
                    rv_label.setAdapter(labelAdapter);
                    // Tapping the row opens AuntDetailsStickyActivity with that worker's
                    // worker_id.
                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AuntDetailsStickyActivity.class);
                            intent.putExtra("worker_id",item.getWorker_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            home_rv.setAdapter(homeAdapter);
        }else{
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for fine and coarse location. Only when the request is granted does it build a
     * one-shot, high-accuracy AMap client whose listener stores the province, city and coordinates
     * that initHome sends.
     */
    private void initLocation(){
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // If the client cannot be created, the stack trace is printed and no
                        // location is requested, so the fields keep their defaults.
                        try {
                            //初始化client
                            mLocationClient = new AMapLocationClient(getApplicationContext());
                        }catch (Exception e){
                            e.printStackTrace();
                            return;
                        }
                        //设置定位参数
                        mLocationOption = new AMapLocationClientOption();
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        // 设置定位监听
                        mLocationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation location) {
                                if (null != location) {
                                    // Error code 0 is the success case; any other code is logged
                                    // and the previous values stay.
                                    if (location.getErrorCode() == 0) {
                                        provinceStr = location.getProvince();
                                        cityStr = location.getCity();
                                        longitude=location.getLongitude();
                                        latitude=location.getLatitude();
                                        LUtil.e("地址--->> " +String.valueOf(longitude)+"-->>"+String.valueOf(latitude));
                                    } else {
                                        LUtil.e("location Error, ErrCode:"
                                                + location.getErrorCode()
                                                + ", errInfo:"
                                                + location.getErrorInfo());
                                    }
                                }
                            }
                        });
                        //单次定位并返回地址
                        mLocationOption.setOnceLocation(true);
                        mLocationOption.setNeedAddress(true);
                        //设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);
                        // 启动定位
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // When quick is true, the settings screen for the denied permissions is
                        // opened; otherwise only a toast asks for the grant. In both cases no
                        // location is requested.
                        if(quick){
                            ToastUtils.show("授权失败，请手动授予权限");
                            //跳转权限设置页面
                            XXPermissions.startPermissionActivity(LookingForAuntActivity.this, denied);
                        }else {
                            ToastUtils.show("请先授予权限");
                        }
                    }
                });
    }

     /**
      * Supplies the four tab labels and their drop-down views to ListDataScreenView. Building a
      * menu assigns its grids, adapters and slider to activity fields that the click handlers and
      * initPeriodTime use.
      */
     class ListScreenMenuAdapter extends BaseMenuAdapter {

        private Context mContext;

        public ListScreenMenuAdapter(Context context) {
            mContext = context;
        }

        /**
         * The array order defines the tab positions 0 to 3 that getMenuView branches on.
         */
        private String[] mItems = new String[]{"是否住家", "籍贯", "工作经验","筛选"};

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public View getTabView(int position, ViewGroup parent) {
            // Each tab is a TextView inflated from the same layout; menuOpen and menuClose cast
            // the tab view back to TextView.
            TextView tab = (TextView) LayoutInflater.from(mContext).inflate(R.layout.ui_list_data_screen_tab, parent, false);
            tab.setText(mItems[position]);
            tab.setTextColor(Color.BLACK);
            return tab;
        }

        @Override
        public View getMenuView(final int position, ViewGroup parent) {
            // view stays null for any position outside 0 to 3.
            View view = null;
            // Live-home menu: a three-option grid, an hour-range slider shown only for the third
            // option, and reset and confirm buttons.
            if (position == 0) {//是否住家
                view = LayoutInflater.from(mContext).inflate(R.layout.ui_is_livehome_screen_menu, parent, false);
                rv_livehome=view.findViewById(R.id.rv_livehome);
                GridLayoutManager liveHomeManager = new GridLayoutManager(LookingForAuntActivity.this, 3);
                rv_livehome.setLayoutManager(liveHomeManager);
                ll_period_time = view.findViewById(R.id.ll_period_time);
                // The time row starts hidden and appears only once initPeriodTime sees position 2.
                ll_period_time.setVisibility(View.GONE);
                period_time = view.findViewById(R.id.period_time);
                livehome_pro = view.findViewById(R.id.livehome_pro);
                isLiveHomeList=new ArrayList<>();
                isLiveHomeList.add("住家");
                isLiveHomeList.add("白班");
                isLiveHomeList.add("钟点工");
                liveHomeAdapter=new CommonRecyAdapter<String>(LookingForAuntActivity.this,R.layout.item_prominent,isLiveHomeList) {
                    @Override
                    protected void convert(final ViewRecyHolder holder, String item, final int position) {
                        TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        if(position==isLiveHome){
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                        }else {
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For example, tapping the second option sets isLiveHome 1 and
                                // sends is_livehome 1, while the first option sends -1.
                                isLiveHome=holder.getAdapterPosition();
                                liveHomeAdapter.notifyDataSetChanged();
                                if(isLiveHome==0){
                                    isUpLiveHome=-1;
                                }else {
                                    isUpLiveHome=isLiveHome;
                                }
                                // Leaving position 2 hides the slider, but minTime and maxTime
                                // keep their last values and are still sent.
                                initPeriodTime(isLiveHome);
                                LUtil.e("是否住家---->>"+isUpLiveHome);
                            }
                        });
                    }
                };
                rv_livehome.setAdapter(liveHomeAdapter);
                Button reset=view.findViewById(R.id.reset);
                // Reset restores the "no choice" state (is_livehome 0, window "0,0", label reset)
                // without refetching; only confirm sends a request.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        minTime=0;
                        maxTime=0;
                        period_time.setText("不限");
                        isLiveHome=-1;
                        isUpLiveHome=0;
                        liveHomeAdapter.notifyDataSetChanged();
                        initPeriodTime(isLiveHome);
                    }
                });
                final Button determine=view.findViewById(R.id.determine);
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm click is handed to mListDataScreenView before page is reset
                        // and the list refetched with the chosen values.
                        mListDataScreenView.onClick(determine);
                        page=1;
                        LUtil.e("min-->> "+ minTime+"  max--->>"+maxTime+"  isUpLiveHome-->>> "+isUpLiveHome);
                        initHome(cId);
                    }
                });
            } else if (position == 1) {//籍贯
                view = LayoutInflater.from(mContext).inflate(R.layout.ui_native_place_screen_menu, parent, false);
                rv_native_place=view.findViewById(R.id.rv_native_place);
                GridLayoutManager nativePlaceManager = new GridLayoutManager(LookingForAuntActivity.this, 3);
                rv_native_place.setLayoutManager(nativePlaceManager);
                // Bound to nativePlaceList, which initHome refills from each response.
                nativePlaceAdapter=new CommonRecyAdapter<String>(LookingForAuntActivity.this,R.layout.item_prominent,nativePlaceList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        // Selection is looked up by position in the sparse array, which answers
                        // false for positions never touched.
                        if (mSelectedNativePlace.get(position)) {
                            item_tv.setSelected(true);
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                        } else {
                            item_tv.setSelected(false);
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap toggles both the flag and the string list, e.g. tapping
                                // A, then B, then A again leaves only B selected.
                                if (mSelectedNativePlace.get(position)) {
                                    mSelectedNativePlace.put(position, false);
                                    selectNativePlaceList.remove(nativePlaceList.get(position));
                                } else {
                                    mSelectedNativePlace.put(position, true);
                                    selectNativePlaceList.add(nativePlaceList.get(position));
                                }
                                nativePlaceAdapter.notifyDataSetChanged();
                                LUtil.e("选择的籍贯---->>"+String.valueOf(selectNativePlaceList));
                            }
                        });
                    }
                };
                rv_native_place.setAdapter(nativePlaceAdapter);
                Button reset=view.findViewById(R.id.reset);
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reset clears the selection and the joined string but does not refetch.
                        mSelectedNativePlace.clear();
                        selectNativePlaceList.clear();
                        nativePlaceAdapter.notifyDataSetChanged();
                        nativePlaceStr=null;
                    }
                });
                final Button determine=view.findViewById(R.id.determine);
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListDataScreenView.onClick(determine);
                        page=1;
                        // The joined selection is stored here, e.g. two chosen places give "A,B",
                        // and an empty selection gives "".
                        nativePlaceStr=listToString(selectNativePlaceList);
                        LUtil.e("籍贯-->> " +nativePlaceStr);
                        initHome(cId);
                    }
                });
            } else if (position == 2) {//工作经验
                view = LayoutInflater.from(mContext).inflate(R.layout.ui_work_experience_screen_menu, parent, false);
                rv_experience=view.findViewById(R.id.rv_work_experience);
                GridLayoutManager experienceManager = new GridLayoutManager(LookingForAuntActivity.this, 3);
                rv_experience.setLayoutManager(experienceManager);
                // Bound to experienceList, whose isCheck flags drive the highlighting.
                experienceAdapter=new CommonRecyAdapter<LookForAuntRes.DataBean.WorkExperienceArrBean>(LookingForAuntActivity.this,R.layout.item_prominent,experienceList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, final LookForAuntRes.DataBean.WorkExperienceArrBean item, final int position) {
                        final TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item.getTitle());
                        if(item.isCheck){
                            item_tv.setSelected(true);
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                        }else {
                            item_tv.setSelected(false);
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Every bean sharing the tapped key is toggled, and the key at the
                                // clicked position is added or removed once for each such bean.
                                String key = item.getKey();
                                for (LookForAuntRes.DataBean.WorkExperienceArrBean bl:experienceList){
                                    if(key.equals(bl.getKey())){
                                        if(bl.isCheck){
                                            bl.isCheck=false;
                                            selectExperienceList.remove(experienceList.get(position).getKey());
                                        }else {
                                            bl.isCheck=true;
                                            selectExperienceList.add(experienceList.get(position).getKey());
                                        }
                                    }
                                }
                                experienceAdapter.notifyDataSetChanged();
                                LUtil.e("选择的工作经验---->>"+String.valueOf(selectExperienceList));
                            }
                        });
                    }
                };
                rv_experience.setAdapter(experienceAdapter);

                Button reset=view.findViewById(R.id.reset);
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reset clears the keys and the string, then clears every flag through
                        // setExperienceCheck, without refetching.
                        selectExperienceList.clear();
                        experienceStr=null;
                        setExperienceCheck(false);
                    }
                });

                final Button determine=view.findViewById(R.id.determine);
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListDataScreenView.onClick(determine);
                        page=1;
                        // Joins the chosen keys in click order, e.g. two keys give "k1,k2".
                        experienceStr=listToString(selectExperienceList);
                        LUtil.e("工作经验-->> " +experienceStr);
                        initHome(cId);
                    }
                });
            } else if (position == 3) {//筛选

                // Filter menu: age, education and zodiac grids that share one reset and one
                // confirm button.
                view = LayoutInflater.from(mContext).inflate(R.layout.ui_screening_screen_menu, parent, false);
                rv_age=view.findViewById(R.id.rv_age);
                GridLayoutManager ageManager = new GridLayoutManager(LookingForAuntActivity.this, 3);
                rv_age.setLayoutManager(ageManager);
                ageAdapter=new CommonRecyAdapter<LookForAuntRes.DataBean.AgeArrBean>(LookingForAuntActivity.this,R.layout.item_prominent,ageList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, final LookForAuntRes.DataBean.AgeArrBean item, final int position) {
                        TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item.getTitle());
                        if(item.isCheck){
                            item_tv.setSelected(true);
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                        }else {
                            item_tv.setSelected(false);
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggled by key across ageList, the same way as for experience.
                                String key = item.getKey();
                                for (LookForAuntRes.DataBean.AgeArrBean bl:ageList){
                                    if(key.equals(bl.getKey())){
                                        if(bl.isCheck){
                                            bl.isCheck=false;
                                            selectageList.remove(ageList.get(position).getKey());
                                        }else {
                                            bl.isCheck=true;
                                            selectageList.add(ageList.get(position).getKey());
                                        }
                                    }
                                }
                                ageAdapter.notifyDataSetChanged();
                                LUtil.e("年龄要求---->>"+String.valueOf(selectageList));
                            }
                        });
                    }
                };
                rv_age.setAdapter(ageAdapter);

                rv_school=view.findViewById(R.id.rv_school);
                GridLayoutManager schoolManager = new GridLayoutManager(LookingForAuntActivity.this, 3);
                rv_school.setLayoutManager(schoolManager);
                schoolAdapter=new CommonRecyAdapter<LookForAuntRes.DataBean.EducationArrBean>(LookingForAuntActivity.this,R.layout.item_prominent,schoolList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, final LookForAuntRes.DataBean.EducationArrBean item, final int position) {
                        TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item.getTitle());
                        if(item.isCheck){
                            item_tv.setSelected(true);
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                        }else {
                            item_tv.setSelected(false);
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggled by key across schoolList, the same way as for
                                // experience.
                                String key = item.getKey();
                                for (LookForAuntRes.DataBean.EducationArrBean bl:schoolList){
                                    if(key.equals(bl.getKey())){
                                        if(bl.isCheck){
                                            bl.isCheck=false;
                                            selectschoolList.remove(schoolList.get(position).getKey());
                                        }else {
                                            bl.isCheck=true;
                                            selectschoolList.add(schoolList.get(position).getKey());
                                        }
                                    }
                                }
                                schoolAdapter.notifyDataSetChanged();
                                LUtil.e("选择的学历---->>"+String.valueOf(selectschoolList));
                            }
                        });
                    }
                };
                rv_school.setAdapter(schoolAdapter);

                rv_chinese_zodiac=view.findViewById(R.id.rv_chinese_zodiac);
                GridLayoutManager chineseZodiacManager = new GridLayoutManager(LookingForAuntActivity.this, 3);
                rv_chinese_zodiac.setLayoutManager(chineseZodiacManager);
                chineseZodiacAdapter=new CommonRecyAdapter<String>(LookingForAuntActivity.this,R.layout.item_prominent,chineseZodiacList) {
                    @Override
                    protected void convert(ViewRecyHolder holder, String item, final int position) {
                        TextView item_tv = holder.getView(R.id.item_tv);
                        item_tv.setText(item);
                        if (mSelectedchineseZodiac.get(position)) {
                            item_tv.setSelected(true);
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                        } else {
                            item_tv.setSelected(false);
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                        }
                        holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Toggled by position like native place, which works here because
                                // the zodiac labels never change order.
                                if (mSelectedchineseZodiac.get(position)) {
                                    mSelectedchineseZodiac.put(position, false);
                                    selectchineseZodiacList.remove(chineseZodiacList.get(position));
                                } else {
                                    mSelectedchineseZodiac.put(position, true);
                                    selectchineseZodiacList.add(chineseZodiacList.get(position));
                                }
                                chineseZodiacAdapter.notifyDataSetChanged();
                                LUtil.e("选择的生肖---->>"+String.valueOf(selectchineseZodiacList));
                            }
                        });
                    }
                };
                rv_chinese_zodiac.setAdapter(chineseZodiacAdapter);
                Button reset=view.findViewById(R.id.reset);
                // Reset clears all three groups together but does not refetch.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectageList.clear();
                        ageStr=null;
                        setAgeCheck(false);
                        selectschoolList.clear();
                        schoolStr=null;
                        setSchoolCheck(false);
                        mSelectedchineseZodiac.clear();
                        selectchineseZodiacList.clear();
                        chineseZodiacAdapter.notifyDataSetChanged();
                        chineseZodiacStr=null;
                    }
                });

                final Button determine=view.findViewById(R.id.determine);
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListDataScreenView.onClick(determine);
                        page=1;
                        // All three strings are rebuilt on confirm, so an untouched group becomes
                        // "" rather than null.
                        ageStr=listToString(selectageList);
                        schoolStr=listToString(selectschoolList);
                        chineseZodiacStr=listToString(selectchineseZodiacList);
                        LUtil.e("年龄要求-->> " +ageStr+"学历要求-->>"+schoolStr+"生肖要求-->>"+chineseZodiacStr);
                        initHome(cId);
                    }
                });
            }
            return view;
        }
        /**
         * Colours the open menu's tab with the highlight colour; menuClose puts it back to black.
         */
        @Override
        public void menuOpen(View view) {
            ((TextView) view).setTextColor(Color.parseColor("#FE7C29"));
        }
        @Override
        public void menuClose(View view) {
            ((TextView) view).setTextColor(Color.BLACK);
        }
    }

    /**
     * Only position 2 shows the slider and (re)installs its listener. The slider values become
     * hours by adding 6, except that min 1 also maps to 6: e.g. min 0 and max 12 give 6 to 18
     * o'clock, and min 3 gives 9. Any other position hides the row.
     */
    private void initPeriodTime(int pos){
        if(pos==2){
            ll_period_time.setVisibility(View.VISIBLE);
            livehome_pro.setSalaryProgressListener(new BothwayProgressView.SalaryProgressListener() {
                @Override
                public void salaryProgress(int min, int max) {
                    if(min==1){
                        minTime=6;
                    }else {
                        minTime =min+6;
                    }
                    maxTime =max+6;
                    // The label shows the converted range, e.g. "6点 - 18点".
                    period_time.setText(minTime +"点 - " + maxTime +"点");
                }
            });
        }else {
            ll_period_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLocation();
    }
    private void destroyLocation(){
        // The client exists only if permission was granted and construction succeeded, hence the
        // null check. Both fields are cleared afterwards, so a second call does nothing.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    /**
     * Joins with commas and no escaping: null gives null, an empty list gives "", and ["a","b"]
     * gives "a,b".
     */
    public static String listToString(List<String> list){
        if(list == null){return null;}
        StringBuilder str = new StringBuilder();
        boolean first = true;
        for (String s : list) {
            if(first){
                first = false;
            }else{
                str.append(",");
            }
            str.append(s);
        }
        return str.toString();
    }

    /**
     * Sets every experience flag to ischeck and rebinds; it is only called with false from that
     * menu's reset, when experienceAdapter has already been built.
     */
    private void setExperienceCheck(boolean ischeck){
        for(LookForAuntRes.DataBean.WorkExperienceArrBean wl:experienceList){
            if(ischeck){
                wl.isCheck=true;
            }else {
                wl.isCheck=false;
            }
        }
        experienceAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setExperienceCheck for the age options; called only from the filter menu's reset,
     * after ageAdapter exists.
     */
    private void setAgeCheck(boolean ischeck){
        for(LookForAuntRes.DataBean.AgeArrBean wl:ageList){
            if(ischeck){
                wl.isCheck=true;
            }else {
                wl.isCheck=false;
            }
        }
        ageAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setExperienceCheck for the education options; called only from the filter menu's
     * reset, after schoolAdapter exists.
     */
    private void setSchoolCheck(boolean ischeck){
        for(LookForAuntRes.DataBean.EducationArrBean wl:schoolList){
            if(ischeck){
                wl.isCheck=true;
            }else {
                wl.isCheck=false;
            }
        }
        schoolAdapter.notifyDataSetChanged();
    }

}
