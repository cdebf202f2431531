/*
 * Shows one worker's profile, books an interview with that worker, and toggles whether the worker
 * is saved to the user's collection. initView wires the views and builds three stacked sections
 * under matching tabs. initData then posts the intent's "worker_id" to "api/aunt/info" and fills
 * every section from the response. A second TabLayout floats over the first and moves with the
 * scroll. Scrolling highlights the tab of the section in view, and tapping a tab scrolls to its
 * section; the isScroll flag keeps these two paths from triggering each other. The collect and
 * interview buttons post to their own endpoints; a successful collect reloads the page through
 * initData, and a successful booking closes the screen.
 */
package sr.com.housekeeping.userActivity.page;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mmkv.MMKV;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AuntDetailRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.datePick.DataPicker;
import sr.com.housekeeping.datePick.IDateTimePicker;
import sr.com.housekeeping.datePick.OnDatePickListener;
import sr.com.housekeeping.datePick.PickOption;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.photo.ScaleImageView;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.utils.UserViewInfo;
import sr.com.housekeeping.utils.ViewLargerImage;
import sr.com.housekeeping.view.CustomScrollView;
import sr.com.housekeeping.view.StarBar;

/**
 * 阿姨详情页面
 *
 */
public class AuntDetailsStickyActivity extends CommonActivity {

    /**
     * Pattern passed to formatDate for the interview time, giving a 16-character string of
     * year-month-day, then hour:minute in 24-hour form.
     */
    public static final String TIME_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    private LinearLayout ll_collection, ll_top;
    private ImageView collection_iv, top_iv;
    private TextView collection_tv, about_interview, name, level, native_place, age, school_record;
    private RecyclerView rv_label, rv_header;
    private CommonRecyAdapter headerAdapter, labelAdapter;
    /**
     * Read from the intent in initData (0 when the extra is missing). Sent as "ids" for the detail
     * and collect requests and as "worker_id" for the interview request.
     */
    private int workerId;
    /**
     * Set only by a successful detail load: "ok_collect" when the worker is not collected,
     * "del_collect" when it is. Stays null until that load completes, and is sent as "post_type"
     * by the collect button.
     */
    private String collection_type;
    private MMKV kv = MMKV.defaultMMKV();
    /**
     * holderTabLayout keeps its place in the scrolling layout and marks where the tabs start.
     * realTabLayout is the visible copy; the scroll callback moves it with setTranslationY so it
     * sticks at the top.
     */
    private TabLayout holderTabLayout, realTabLayout;
    private CustomScrollView scrollView;
    private LinearLayout container;
    /**
     * Tab titles; index i names the section stored at anchorList index i.
     */
    private List<String> tabList = new ArrayList<>();
    /**
     * Section views in tab order. The scroll callback reads their getTop values, and tab selection
     * scrolls to them.
     */
    private List<View> anchorList = new ArrayList<>();
    /**
     * True after a touch-down on the scroll view, false after a tab is selected. Only while true
     * do scroll changes update the highlighted tab, so the smooth scroll started by a tab tap does
     * not re-highlight tabs on the way.
     */
    private boolean isScroll;
    /**
     * Last tab index applied by setScrollPos, so the indicator moves only when the section
     * changes.
     */
    private int lastPos = 0;
    /**
     * Height of ll_top, captured in the first global layout pass. It is subtracted from the scroll
     * offset before comparing with section tops.
     */
    private int topHeight;
    /**
     * Kept in a field so the listener can unregister itself on its first call.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    //照片/视频
    private RecyclerView rv_photo;
    private TextView photo_number;
    private CommonRecyAdapter photoAdapter;
    /**
     * Preview list for the photo viewer, cleared and refilled with every worker image on each
     * thumbnail tap.
     */
    private List<UserViewInfo> mUrls = new ArrayList<>();

    //老板对阿姨的评价
    private RecyclerView rv_evaluation;
    private CommonRecyAdapter evaluationAdapter;

    //阿姨介绍--老板评价
    private TextView teacher_evaluate;
    //阿姨介绍--自己评价
    private TextView myself_evaluate;
    //证件
    private RecyclerView rv_certificate;
    private CommonRecyAdapter certificateAdapter;
    //培训经历
    private RecyclerView rv_training;
    private CommonRecyAdapter trainingAdapter;
    //其他
    private RecyclerView rv_other;
    private CommonRecyAdapter otherAdapter;

    /**
     * Wrappers of the optional parts of the introduction section; initData sets each to GONE when
     * its data is absent.
     */
    private LinearLayout root_teacher_evaluation, root_introduce_myself, root_certificate, root_training, root_other;

    @Override
    protected int getTitleBarId() {
        return R.id.aunt_detail;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aunt_details_sticky;
    }

    /**
     * Builds the view tree once; none of these views hold data until initData's response arrives.
     */
    @Override
    protected void initView() {
        collection_iv = findViewById(R.id.collection_iv);
        collection_tv = findViewById(R.id.collection_tv);
        ll_collection = findViewById(R.id.ll_collection);
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the opposite of the current state: collection_type was set by the last
                // detail load.
                OkGo.<String>post(Authority.URL + "api/aunt/collect")
                        .params("key", Authority.key())
                        .params("ids", workerId)
                        .params("post_type", collection_type)//del_collect  ok_collect
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("是否收藏-->>" + s);
                                SaveRes saveRes = GsonManager.getGson(s, SaveRes.class);
                                // Code 1 is success. initData reloads the profile so the icon,
                                // text and collection_type match the new state for the next tap.
                                if (saveRes.getCode() == 1) {
                                    ToastUtils.show(saveRes.getMsg());
                                    initData();
                                } else {
                                    ToastUtils.show(saveRes.getMsg());
                                }
                            }
                        });
            }
        });

        about_interview = findViewById(R.id.about_interview);
        about_interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker offers dates from the start time through the next 100 days.
                PickOption option = getPickDefaultOptionBuilder(AuntDetailsStickyActivity.this).
                        setMiddleTitleText("请选择面试时间")
                        .setDurationDays(100).build();
                // Earliest selectable time is now plus 30 minutes: 30 * 60 * 1000 = 1,800,000 ms.
                DataPicker.pickFutureDate(AuntDetailsStickyActivity.this,
                        new Date(System.currentTimeMillis() + 30 * 60 * 1000), option, new OnDatePickListener() {
                            @Override
                            public void onDatePicked(IDateTimePicker picker) {
                                LUtil.e("选择面试时间--->> " + formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM));
                                // The chosen time is sent as text in TIME_YYYY_MM_DD_HH_MM form,
                                // together with the worker id.
                                OkGo.<String>post(Authority.URL + "api/order/worker_interview_order")
                                        .params("key", Authority.key())
                                        .params("worker_id", workerId)
                                        .params("interview_time", formatDate(picker.getTime(), TIME_YYYY_MM_DD_HH_MM))
                                        .execute(new DialogCallback(AuntDetailsStickyActivity.this) {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                LUtil.e("约面试--->>> " + s + "---- >> " + workerId);
                                                SaveRes saveRes = GsonManager.getGson(s, SaveRes.class);
                                                // On success the toast and finish run 500 ms later
                                                // on the activity's handler. The message is still
                                                // shown, and then the screen closes.
                                                if (saveRes.getCode() == 1) {
                                                    postDelayed(new Runnable() {
                                                        @Override

                                                        public void run() {
                                                            ToastUtils.show(saveRes.getMsg());
                                                            finish();
                                                        }
                                                    }, 500);
                                                } else {
                                                    ToastUtils.show(saveRes.getMsg());
                                                }
                                            }
                                        });
                            }
                        });
            }
        });

        //顶部图片
        top_iv = findViewById(R.id.top_iv);
        // Sizes the top image to the full screen width and 0.8 of that as height; for example a
        // 1080 px wide screen gives 1080 × 864.
        int screenWidth = DisPlayUtils.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = top_iv.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * 0.8);
        top_iv.setLayoutParams(layoutParams);
        top_iv.setMaxWidth(screenWidth);
        top_iv.setMaxHeight((int) (screenWidth * 0.8));

        name = findViewById(R.id.name);
        level = findViewById(R.id.level);
        native_place = findViewById(R.id.native_place);
        age = findViewById(R.id.age);
        school_record = findViewById(R.id.school_record);

        rv_label = findViewById(R.id.rv_label);
        // Worker labels show in a 4-column grid, while the header figures below use 5 columns.
        GridLayoutManager labelLayoutManager = new GridLayoutManager(getActivity(), 4);
        rv_label.setLayoutManager(labelLayoutManager);

        rv_header = findViewById(R.id.rv_header);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rv_header.setLayoutManager(gridLayoutManager);

        //Stick滑动
        tabList.add("阿姨介绍");
        tabList.add("照片/视频");
        tabList.add("客户评价");

        ll_top = findViewById(R.id.ll_top);

        holderTabLayout = findViewById(R.id.tablayout_holder);
        realTabLayout = findViewById(R.id.tablayout_real);
        scrollView = findViewById(R.id.scrollView);
        container = findViewById(R.id.rootView);
        // Each pass inflates one section with container as parent, which gives it correct layout
        // params. attachToRoot is false, so it is attached only by the explicit addView, after
        // being recorded in anchorList.
        for (int i = 0; i < tabList.size(); i++) {
            View view = null;
            switch (i) {
                case 2:
                    // Customer reviews section, the last one; the layout listener may stretch it.
                    view = LayoutInflater.from(this).inflate(R.layout.view_aunt_evaluation, container, false);
                    //老板对阿姨的评价
                    rv_evaluation = view.findViewById(R.id.rv_evaluation);
                    LinearLayoutManager evaluationLayoutManager = new LinearLayoutManager(getActivity());
                    evaluationLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_evaluation.setLayoutManager(evaluationLayoutManager);
                    break;

                case 1:
                    // Photo/video section: a 4-column thumbnail grid plus a count label.
                    view = LayoutInflater.from(this).inflate(R.layout.view_aunt_photo, container, false);
                    //照片/视频
                    rv_photo = view.findViewById(R.id.rv_photo);
                    GridLayoutManager photoLayoutManager = new GridLayoutManager(getActivity(), 4);
                    rv_photo.setLayoutManager(photoLayoutManager);
                    photo_number = view.findViewById(R.id.photo_number);//照片/视频
                    break;

                case 0:
                    // Introduction section. It holds the two evaluation texts, certificate and
                    // training lists, a 3-column "other" grid, and the wrappers initData shows or
                    // hides.
                    view = LayoutInflater.from(this).inflate(R.layout.view_aunt_jieshao, container, false);
                    //阿姨介绍--老板评价
                    teacher_evaluate = view.findViewById(R.id.teacher_evaluate);
                    //阿姨介绍--自己评价
                    myself_evaluate = view.findViewById(R.id.myself_evaluate);
                    //证件
                    rv_certificate = view.findViewById(R.id.rv_certificate);
                    LinearLayoutManager certificateLayoutManager = new LinearLayoutManager(getActivity());
                    certificateLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_certificate.setLayoutManager(certificateLayoutManager);
                    //培训经历
                    rv_training = view.findViewById(R.id.rv_training);
                    LinearLayoutManager trainingLayoutManager = new LinearLayoutManager(getActivity());
                    trainingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    rv_training.setLayoutManager(trainingLayoutManager);
                    //其他
                    rv_other = view.findViewById(R.id.rv_other);
                    GridLayoutManager otherLayoutManager = new GridLayoutManager(getActivity(), 3);
                    rv_other.setLayoutManager(otherLayoutManager);

                    //阿姨介绍--老板评价--是否显示
                    root_teacher_evaluation = view.findViewById(R.id.root_teacher_evaluation);
                    //阿姨介绍--自己评价--是否显示
                    root_introduce_myself = view.findViewById(R.id.root_introduce_myself);
                    //证件--是否显示
                    root_certificate = view.findViewById(R.id.root_certificate);
                    //培训经历--是否显示
                    root_training = view.findViewById(R.id.root_training);
                    //其他--是否显示
                    root_other = view.findViewById(R.id.root_other);
                    break;

            }
            anchorList.add(view);
            container.addView(view);
        }
        // Both tab layouts get the same titles in the same order, so a position means the same
        // section in either.
        for (int i = 0; i < tabList.size(); i++) {
            holderTabLayout.addTab(holderTabLayout.newTab().setText(tabList.get(i)));
            realTabLayout.addTab(realTabLayout.newTab().setText(tabList.get(i)));
        }

        // Runs on the first layout pass, once sizes are known. It removes itself first, so later
        // layout passes, such as when data arrives, do not run it again.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().
                        removeOnGlobalLayoutListener(listener);
                // Space below the pinned tabs: screen height minus status bar, tab height and 30
                // px. For example 1920 − 63 − 120 − 30 = 1707.
                int blankHeight = getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(AuntDetailsStickyActivity.this) - holderTabLayout.getHeight() - 30;
                topHeight = ll_top.getHeight();
                View lastView = anchorList.get(anchorList.size() - 1);
                int height = lastView.getHeight();
                // A last section shorter than that space is stretched to it, so the view can
                // scroll far enough for that section's top to pass the tabs and its tab to be
                // highlighted.
                if (height < blankHeight) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = blankHeight;
                    lastView.setLayoutParams(layoutParams);
                }
                // Places the floating tabs exactly over the holder's position before showing them,
                // so they do not appear at the top first.
                realTabLayout.setTranslationY(holderTabLayout.getTop());
                realTabLayout.setVisibility(View.VISIBLE);
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touch-down is recorded; returning false leaves the event to the scroll
                // view, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                return false;
            }
        });

        scrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //realTabLayout 一直刷新保持在顶部
                int transY = Math.max(t, holderTabLayout.getTop());
                realTabLayout.setTranslationY(transY);

                if (isScroll) {
                    // Scans from the last section back and takes the first whose top is below t −
                    // topHeight. With topHeight 900, t 1500 and tops 0, 700, 1400: 600 > 1400 and
                    // 600 > 700 fail, 600 > 0 picks tab 0. If no top qualifies, the highlight is
                    // left unchanged.
                    for (int i = tabList.size() - 1; i >= 0; i--) {
                        if (t - topHeight > anchorList.get(i).getTop()) {
                            setScrollPos(i);
                            break;
                        }
                    }
                }
            }
        });

        realTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears the flag so the scroll callbacks caused by the smooth scroll below do not
                // change the highlighted tab.
                isScroll = false;
                //获取位置，放到对应的anchor的top上就行了
                int index = tab.getPosition();
                // Scrolls so the scroll offset equals the section's top within its parent.
                View view = anchorList.get(index);
                int top = view.getTop();
                scrollView.smoothScrollTo(0, top);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Moves the indicator and highlighted text with setScrollPosition (offset 0). This does not
     * select the tab, so onTabSelected and its smoothScrollTo are not triggered by scrolling.
     * Repeated calls for the same section are skipped through lastPos.
     */
    private void setScrollPos(int pos) {
        if (lastPos != pos)
            realTabLayout.setScrollPosition(pos, 0, true);
        lastPos = pos;
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name. The result is 0 when the
     * identifier lookup returns 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void initData() {
        workerId = getIntent().getIntExtra("worker_id", 0);
        OkGo.<String>post(Authority.URL + "api/aunt/info")
                .params("key", Authority.key())
                .params("ids", workerId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("阿姨详情--->> " + s);
                        AuntDetailRes auntDetailRes = GsonManager.getGson(s, AuntDetailRes.class);
                        if (auntDetailRes.getCode() == 1 && auntDetailRes.getIs_login() == 1) {
                            // is_collect decides both the shown state and the next action sent by
                            // the collect button.
                            if (auntDetailRes.getData().getIs_collect() == 0) {//是否收藏 0 未收藏 1已经收藏
                                collection_tv.setText("收藏");
                                collection_iv.setImageResource(R.mipmap.start_normal);
                                collection_tv.setTextColor(Color.parseColor("#999999"));
                                collection_type = "ok_collect";
                            } else {
                                collection_iv.setImageResource(R.mipmap.shouc);
                                collection_tv.setText("已收藏");
                                collection_tv.setTextColor(Color.parseColor("#FE7C29"));
                                collection_type = "del_collect";
                            }

                            GlideUtil.loadImg(auntDetailRes.getData().getInfo().getAvatar(), top_iv);
                            name.setText(auntDetailRes.getData().getInfo().getName());
                            level.setText(auntDetailRes.getData().getInfo().getC_name());
                            native_place.setText(auntDetailRes.getData().getInfo().getPlace());
                            // Age number with a years suffix, as returned by the server.
                            age.setText(auntDetailRes.getData().getInfo().getAge() + "岁");
                            school_record.setText(auntDetailRes.getData().getInfo().getEducation());

                            //阿姨标签
                            List<String> label = auntDetailRes.getData().getInfo().getLabel();
                            // A new adapter is created on every load; this replaces the previous
                            // one.
                            labelAdapter = new CommonRecyAdapter<String>(AuntDetailsStickyActivity.this, R.layout.item_aunt_label, label) {
                                @Override
                                protected void convert(ViewRecyHolder holder, String item, int position) {
                                    holder.setText(R.id.item_tv, item);
                                }
                            };
                            rv_label.setAdapter(labelAdapter);

                            //数据表头
                            List<AuntDetailRes.DataBean.HeaderBean> header = auntDetailRes.getData().getHeader();
                            // Each header entry shows its value as the title and its name as the
                            // subtitle.
                            headerAdapter = new CommonRecyAdapter<AuntDetailRes.DataBean.HeaderBean>(AuntDetailsStickyActivity.this, R.layout.item_aunt_header, header) {
                                @Override
                                protected void convert(ViewRecyHolder holder, AuntDetailRes.DataBean.HeaderBean item, int position) {
                                    holder.setText(R.id.title, item.getValue());
                                    holder.setText(R.id.sub_title, item.getName());
                                }
                            };
                            rv_header.setAdapter(headerAdapter);

                            // The flag, not the text, decides visibility; the text is set only
                            // when the flag is 1.
                            if (auntDetailRes.getData().getTeacher_evaluate() == 1) {//老板评价 0 未填写 1 已填写
                                root_teacher_evaluation.setVisibility(View.VISIBLE);
                                teacher_evaluate.setText(auntDetailRes.getData().getTeacher_evaluate_text());
                            } else {
                                root_teacher_evaluation.setVisibility(View.GONE);
                            }

                            if (auntDetailRes.getData().getWorker_evaluate() == 1) {//自己评价 0 未填写 1 已填写
                                root_introduce_myself.setVisibility(View.VISIBLE);
                                myself_evaluate.setText(auntDetailRes.getData().getWorker_evaluate_text());
                            } else {
                                root_introduce_myself.setVisibility(View.GONE);
                            }

                            // An empty certificate list hides its wrapper and leaves the adapter
                            // unset.
                            if (auntDetailRes.getData().getCertificate_arr().isEmpty() || auntDetailRes.getData().getCertificate_arr().size() <= 0) {
                                root_certificate.setVisibility(View.GONE);
                            } else {
                                root_certificate.setVisibility(View.VISIBLE);
                                //证件
                                List<String> certificateArr = auntDetailRes.getData().getCertificate_arr();
                                certificateAdapter = new CommonRecyAdapter<String>(AuntDetailsStickyActivity.this, R.layout.item_zhengjian, certificateArr) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, String item, int position) {
                                        holder.setText(R.id.item_tv, item);
                                    }
                                };
                                rv_certificate.setAdapter(certificateAdapter);
                            }

                            // The training list follows the same rule and uses the same row layout
                            // as certificates.
                            if (auntDetailRes.getData().getCurriculum_arr().isEmpty() || auntDetailRes.getData().getCurriculum_arr().size() <= 0) {
                                root_training.setVisibility(View.GONE);
                            } else {
                                root_training.setVisibility(View.VISIBLE);
                                //培训经历
                                List<String> curriculumArr = auntDetailRes.getData().getCurriculum_arr();
                                trainingAdapter = new CommonRecyAdapter<String>(AuntDetailsStickyActivity.this, R.layout.item_zhengjian, curriculumArr) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, String item, int position) {
                                        holder.setText(R.id.item_tv, item);
                                    }
                                };
                                rv_training.setAdapter(trainingAdapter);
                            }

                            // Each "other" item is shown as one line, "title: content".
                            if (auntDetailRes.getData().getInformation_arr().isEmpty() || auntDetailRes.getData().getInformation_arr().size() <= 0) {
                                root_other.setVisibility(View.GONE);
                            } else {
                                root_other.setVisibility(View.VISIBLE);
                                //其他
                                List<AuntDetailRes.DataBean.InformationArrBean> informationArr = auntDetailRes.getData().getInformation_arr();
                                otherAdapter = new CommonRecyAdapter<AuntDetailRes.DataBean.InformationArrBean>(AuntDetailsStickyActivity.this, R.layout.item_zhengjian, informationArr) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, AuntDetailRes.DataBean.InformationArrBean item, int position) {
                                        holder.setText(R.id.item_tv, item.getTitle() + ": " + item.getContent());
                                    }
                                };
                                rv_other.setAdapter(otherAdapter);
                            }

                            // The label counts every image, while the grid shows at most 4; for
                            // example 7 images give "(7)" and four thumbnails.
                            photo_number.setText("照片/视频" + "(" + auntDetailRes.getData().getWorker_img().size() + ")");
                            List<String> worker_img = auntDetailRes.getData().getWorker_img();
                            photoAdapter = new CommonRecyAdapter<String>(AuntDetailsStickyActivity.this, R.layout.item_photo_wall_image, worker_img) {
                                @Override
                                protected void convert(ViewRecyHolder holder, String item, int position) {
                                    final ScaleImageView image = holder.getView(R.id.image);
                                    // Each thumbnail is a square one quarter of the screen wide,
                                    // for example 1080 / 4 = 270 px, matching the 4-column grid.
                                    int imageSize = DisPlayUtils.getScreenWidth(AuntDetailsStickyActivity.this) / 4;
                                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                                    layoutParams.width = imageSize;
                                    layoutParams.height = imageSize;
                                    image.setLayoutParams(layoutParams);
                                    image.setMaxWidth(imageSize);
                                    image.setMaxHeight(imageSize);
                                    GlideUtil.loadImg(item, image);
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The preview gets every image, not just the four
                                            // thumbnails, so it can page through all of them; it
                                            // starts at the tapped position.
                                            mUrls.clear();
                                            for (int i = 0; i < auntDetailRes.getData().getWorker_img().size(); i++) {
                                                mUrls.add(new UserViewInfo(auntDetailRes.getData().getWorker_img().get(i)));
                                            }

                                            ViewLargerImage.GPreviewBuilder(AuntDetailsStickyActivity.this,
                                                    position, mUrls, image);
                                        }
                                    });
                                }

                                @Override
                                public int getItemCount() {
                                    // Caps the grid at 4 items. Bind positions stay 0–3, which is
                                    // also the preview start index.
                                    return auntDetailRes.getData().getWorker_img().size() > 4 ? 4 : auntDetailRes.getData().getWorker_img().size();
                                }
                            };
                            rv_photo.setAdapter(photoAdapter);


                            //客户评价
                            List<AuntDetailRes.DataBean.EvaluateBean> evaluate = auntDetailRes.getData().getEvaluate();
                            // The customer review list is capped at 10 rows by getItemCount below.
                            evaluationAdapter = new CommonRecyAdapter<AuntDetailRes.DataBean.EvaluateBean>(AuntDetailsStickyActivity.this, R.layout.item_aunt_detail_evaluation, evaluate) {
                                @Override
                                protected void convert(ViewRecyHolder holder, AuntDetailRes.DataBean.EvaluateBean item, int position) {

                                    ((TextView) holder.getView(R.id.name)).setText(item.getOr_uname());
                                    ((TextView) holder.getView(R.id.type)).setText(item.getOr_user_matron());
                                    ((TextView) holder.getView(R.id.content)).setText(item.getOw_evaluate_content());

                                    //星星评的星级
                                    StarBar starBar = holder.getView(R.id.star);
                                    //设置星星是否可点击
                                    starBar.setIsEnabled(false);
                                    starBar.setStarMark(item.getOw_evaluate_star());

                                    //评价标签
                                    RecyclerView recyclerView = holder.getView(R.id.rv_label);
                                    // Each bind gives the row's nested label grid a new 4-column
                                    // manager and adapter, so a recycled row never shows a
                                    // previous review's labels.
                                    GridLayoutManager labelsLayoutManager = new GridLayoutManager(getActivity(), 4);
                                    recyclerView.setLayoutManager(labelsLayoutManager);
                                    List<String> ow_evaluate_label = item.getOw_evaluate_label();
                                    CommonRecyAdapter labelsAdapter = new CommonRecyAdapter<String>(AuntDetailsStickyActivity.this, R.layout.item_evaluation, ow_evaluate_label) {
                                        @Override
                                        protected void convert(ViewRecyHolder holder, String item, int position) {
                                            holder.setText(R.id.item_tv, item);
                                        }
                                    };
                                    recyclerView.setAdapter(labelsAdapter);
                                }

                                @Override
                                public int getItemCount() {
                                    // Shows at most 10 reviews even when more are returned.
                                    return auntDetailRes.getData().getEvaluate().size() > 10 ? 10 : auntDetailRes.getData().getEvaluate().size();
                                }
                            };
                            rv_evaluation.setAdapter(evaluationAdapter);

                        }
                    }
                });
    }

    /**
     * 获取DefaultOptionBuilder对象
     *
     * @param context 上下文
     * @return PickOption.Builder对象
     */
    private PickOption.Builder getPickDefaultOptionBuilder(Context context) {
        // Starts from the picker library's defaults, then overrides the title-bar colours,
        // background and the cancel and confirm button texts.
        return PickOption.getPickDefaultOptionBuilder(context)
                .setLeftTitleColor(0xfff44336)
                .setRightTitleColor(0xff007aff)
                .setMiddleTitleColor(0xff333333)
                .setTitleBackground(0xffdddddd)
                .setLeftTitleText("取消")
                .setRightTitleText("确定");
    }

    /**
     * 格式化时间数字
     *
     * @param milliseconds 时间毫秒数
     * @param pattern      时间格式
     * @return 格式化后的时间
     */
    public static String formatDate(long milliseconds, String pattern) {
        // A new SimpleDateFormat is built on every call. DateFormat.format(Object) accepts the
        // boxed long as epoch milliseconds. Any exception, for example from an invalid pattern, is
        // logged and gives an empty string.
        DateFormat df = new SimpleDateFormat(pattern);
        try {
            return df.format(milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
