/*
 * Builds a service worker's resume screen. initData sends eight separate POST requests, each
 * carrying the key parameter, and each callback parses its JSON into a response bean with
 * GsonManager. When the code is 1, the callback fills in its own section, or switches between an
 * empty-state placeholder and a list. The callbacks write to view fields that initView assigns, so
 * initView has to run before any response arrives. minRes, set by the personal-information
 * callback, is also read by the intention row's click handler. setUserVisibleHint and onResume
 * share the isJumpVisible flag, which decides whether resuming reloads every section.
 */
package sr.com.housekeeping.serviceFragment;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qintong.library.InsLoadingView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseFragment.CommonLazyFragment;
import sr.com.housekeeping.bean.AdvantRes;
import sr.com.housekeeping.bean.BasicInformationRes;
import sr.com.housekeeping.bean.CertificateRes;
import sr.com.housekeeping.bean.FamilyRes;
import sr.com.housekeeping.bean.IntentionRes;
import sr.com.housekeeping.bean.MyPhotoRes;
import sr.com.housekeeping.bean.ServiceMineRes;
import sr.com.housekeeping.bean.WorkExperRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.photo.ScaleImageView;
import sr.com.housekeeping.serviceActivity.resume.AdvantageActivity;
import sr.com.housekeeping.serviceActivity.resume.BasicInformationActivity;
import sr.com.housekeeping.serviceActivity.resume.CertificateActivity;
import sr.com.housekeeping.serviceActivity.resume.FamilyActivity;
import sr.com.housekeeping.serviceActivity.resume.IntentionActivity;
import sr.com.housekeeping.serviceActivity.resume.MyPhotoActivity;
import sr.com.housekeeping.serviceActivity.resume.WorkExperienceActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.utils.UserViewInfo;
import sr.com.housekeeping.utils.ViewLargerImage;

/**
 * Each resume section has its own request method, its own views and usually its own adapter field.
 * Changing one section does not affect the others.
 */
public class ServiceResumeFragment extends CommonLazyFragment {
    private MMKV kv = MMKV.defaultMMKV();
    private InsLoadingView head;
    private TextView name, is_order, my_resume, below;
    private LinearLayout ll_intention, ll_basic_information, ll_upload_documents, ll_work_experience, ll_advantage, ll_family, ll_photo;
    private RecyclerView rv_experience, rv_other_experience, rv_label, rv_family, rv_photo;
    /**
     * Stays null until the personal-information response has been parsed. The intention click
     * handler reads it to decide whether the intention editor may open.
     */
    private ServiceMineRes minRes;
    /**
     * A new adapter is built and attached each time its response succeeds. The existing adapter is
     * replaced rather than updated, so a reload always shows the latest server list.
     */
    private CommonRecyAdapter experienceAdapter, otherAdapter, labelAdapter, familyAdapter, photoAdapter;
    /**
     * Written only by setUserVisibleHint and read only by onResume. It is true only if the
     * fragment was made visible while it was already resumed.
     */
    private boolean isJumpVisible = false;
    private TextView order_type, order_content, order_city, number_of, mandarin_level, other_languages, highest_schooling,
            faith, family, political, marital, working_time, evaluate_text;
    private LinearLayout ll_zj, ll_work_experience_no_data, ll_advantage_no_data, ll_advantage_have_data, ll_family_no_data,
            ll_photo_no_data;
    private String otherLanguageStr;
    /**
     * Shared by every photo click. It is cleared and refilled with the clicked group's images each
     * time, so it holds only the most recently opened group.
     */
    private List<UserViewInfo> mUrls = new ArrayList<UserViewInfo>();

    public static ServiceResumeFragment newInstance() {
        return new ServiceResumeFragment();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_resume;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.resume;
    }

    /**
     * Binds every view and gives each list a layout manager. It also wires each section's row to
     * open its editor activity. It makes no network calls; all content arrives later through the
     * callbacks that initData starts.
     */
    @Override
    protected void initView() {
        //头像，宽高为屏幕宽度的六分之一
        head = findViewById(R.id.head);
        // Makes the avatar a square one sixth of the screen width. For example, a 1080 px wide
        // screen gives 1080 / 6 = 180, so the avatar is 180 × 180 px.
        ViewGroup.LayoutParams layoutParams = head.getLayoutParams();
        layoutParams.width = DisPlayUtils.getScreenWidth(mActivity) / 6;
        layoutParams.height = DisPlayUtils.getScreenWidth(mActivity) / 6;
        head.setLayoutParams(layoutParams);

        //联系方式
        name = findViewById(R.id.name);
        //是否接单
        is_order = findViewById(R.id.is_order);
        //我的简历
        my_resume = findViewById(R.id.my_resume);
        //信息完善度
        below = findViewById(R.id.below);
        ll_intention = findViewById(R.id.ll_intention);
        //接单意向
        ll_intention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that come before the personal-information response, or after a response
                // with no data, do nothing. This keeps the getUserinfo() call below from running
                // on null.
                if (minRes == null || minRes.getData() == null) {
                    return;
                }
                // Only a positive getIs_wo() opens the intention editor. A value of zero or below
                // shows a toast asking the user to finish the resume first.
                if (minRes.getData().getUserinfo().getIs_wo() > 0) {
                    startActivity(IntentionActivity.class);
                } else {
                    ToastUtils.show("请完善简历认证后再操作");
                }
            }
        });
        //接单类型
        order_type = findViewById(R.id.order_type);
        //接单工作内容
        order_content = findViewById(R.id.order_content);
        //接单城市
        order_city = findViewById(R.id.order_city);
        //基本信息
        ll_basic_information = findViewById(R.id.ll_basic_information);
        // Unlike the intention row, this row and the other section rows open their editors without
        // checking minRes.
        ll_basic_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BasicInformationActivity.class);
            }
        });
        //阿姨编号
        number_of = findViewById(R.id.number_of);
        //阿姨普通话等级
        mandarin_level = findViewById(R.id.mandarin_level);
        //阿姨其他语言
        other_languages = findViewById(R.id.other_languages);
        //阿姨最高学历
        highest_schooling = findViewById(R.id.highest_schooling);
        //阿姨宗教信仰
        faith = findViewById(R.id.faith);
        //阿姨家庭情况
        family = findViewById(R.id.family);
        //阿姨政治面貌
        political = findViewById(R.id.political);
        //阿姨婚否
        marital = findViewById(R.id.marital);
        //阿姨家政工作时间
        working_time = findViewById(R.id.working_time);
        ll_upload_documents = findViewById(R.id.ll_upload_documents);
        //上传证件
        ll_upload_documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CertificateActivity.class);
            }
        });
        // Placeholder for the certificate section. initCertificate shows it instead of
        // rv_experience when the certificate list is empty.
        ll_zj = findViewById(R.id.ll_zj);
        // rv_experience receives the certificate list in initCertificate, using a vertical linear
        // layout.
        rv_experience = findViewById(R.id.rv_experience);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_experience.setLayoutManager(linearLayoutManager);
        //工作经历
        ll_work_experience = findViewById(R.id.ll_work_experience);
        ll_work_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WorkExperienceActivity.class);
            }
        });
        // Placeholder shown instead of rv_other_experience when the work-experience list comes
        // back empty.
        ll_work_experience_no_data = findViewById(R.id.ll_work_experience_no_data);
        rv_other_experience = findViewById(R.id.rv_other_experience);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.VERTICAL);
        rv_other_experience.setLayoutManager(lm);
        //个人优势
        ll_advantage = findViewById(R.id.ll_advantage);
        ll_advantage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AdvantageActivity.class);
            }
        });
        // The advantage section switches between these two containers. The second one holds
        // evaluate_text and the label grid.
        ll_advantage_no_data = findViewById(R.id.ll_advantage_no_data);
        ll_advantage_have_data = findViewById(R.id.ll_advantage_have_data);
        rv_label = findViewById(R.id.rv_label);
        // Labels are laid out four per row. For example, six labels fill one row of four and a
        // second row of two.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 4);
        rv_label.setLayoutManager(gm);
        evaluate_text = findViewById(R.id.evaluate_text);
        //家庭成员
        ll_family = findViewById(R.id.ll_family);
        ll_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(FamilyActivity.class);
            }
        });
        ll_family_no_data = findViewById(R.id.ll_family_no_data);
        // Family members are listed vertically. Each row shows the relationship and the phone
        // text.
        rv_family = findViewById(R.id.rv_family);
        LinearLayoutManager lm1 = new LinearLayoutManager(getActivity());
        lm1.setOrientation(RecyclerView.VERTICAL);
        rv_family.setLayoutManager(lm1);
        //照片墙
        ll_photo = findViewById(R.id.ll_photo);
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MyPhotoActivity.class);
            }
        });
        ll_photo_no_data = findViewById(R.id.ll_photo_no_data);
        // Each row of this vertical list is a photo group that holds its own three-column image
        // grid.
        rv_photo = findViewById(R.id.rv_photo);
        LinearLayoutManager lm2 = new LinearLayoutManager(getActivity());
        lm2.setOrientation(RecyclerView.VERTICAL);
        rv_photo.setLayoutManager(lm2);

    }

    /**
     * Sends all eight requests at once with no ordering between them. Each callback writes only to
     * its own section's views, so the order in which responses arrive does not matter. It runs on
     * the first load and again from onResume when isJumpVisible is set.
     */
    @Override
    protected void initData() {
        //个人信息
        initPersonalInformation();
        //接单意向
        initOrderIntention();
        //基本信息
        initBasicInformation();
        //证件上传
        initCertificate();
        //个人优势
        initAdvantage();
        //其他工作经验
        initOtherExperience();
        //家庭成员
        initFamily();
        //照片墙
        initPhoto();
    }

    /**
     * Fills the header: contact text, order status, resume score, the completeness comparison and
     * the avatar. It also stores the parsed response in minRes for the intention click handler.
     */
    private void initPersonalInformation() {
        OkGo.post(Authority.URL + "api/workeruser/index")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // If the fragment is detached when the response arrives, getActivity() is
                        // null. Returning here skips the view updates and the Glide.with call,
                        // which needs that activity.
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("简历中心我的--->> " + s);
                        // Assigned before the code checks, so minRes always holds the latest
                        // response, even one with a failing code.
                        minRes = GsonManager.getGson(s, ServiceMineRes.class);
                        // The header is updated only when both the code and the login flag equal
                        // 1. Otherwise the previous header values stay on screen.
                        if (minRes.getCode() == 1 && minRes.getIs_login() == 1) {
                            //联系方式
                            name.setText(minRes.getData().getUserinfo().getMobile2());
                            //是否接单
                            if (minRes.getData().getUserinfo().getIs_order() < 0) {
                                is_order.setText("已关闭接单");
                            } else {
                                is_order.setText("已开启接单");
                            }
                            my_resume.setText("我的简历:" + minRes.getData().getUserinfo().getIs_resume_score() + "分");
                            // The same score selects one of three messages. A value from 80 up to
                            // 99 is shown as is, as "higher than". A value below 80 is shown as
                            // 100 minus the value, as "lower than"; for example 65 shows 35%.
                            // Exactly 100 shows the "leading" message. Values above 100 leave the
                            // text unchanged.
                            if (minRes.getData().getUserinfo().getIs_resume_score_lower() >= 80 &&
                                    minRes.getData().getUserinfo().getIs_resume_score_lower() < 100) {
                                below.setText("信息完善度高于" + minRes.getData().getUserinfo().getIs_resume_score_lower() + "%的阿姨");
                            } else if (minRes.getData().getUserinfo().getIs_resume_score_lower() < 80) {
                                below.setText("信息完善度低于" + (100 - minRes.getData().getUserinfo().getIs_resume_score_lower()) + "%的阿姨");
                            } else if (minRes.getData().getUserinfo().getIs_resume_score_lower() == 100) {
                                below.setText("您的完善度领先绝大多数人");
                            }
                            //阿姨头像
                            Glide.with(getActivity()).asBitmap().load(minRes.getData().getUserinfo().getAvatar())
                                    .placeholder(R.mipmap.service_resume_head)
                                    .error(R.mipmap.service_resume_head)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            head.setImageBitmap(bitmap);
                                            // Palette generates its colours asynchronously, and
                                            // the loading ring is coloured only in this callback.
                                            // Passing 0 as the default means that if a vibrant
                                            // swatch is missing, that end of the ring gets colour
                                            // 0.
                                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                                @Override
                                                public void onGenerated(Palette palette) {
                                                    int startColor = palette.getDarkVibrantColor(0);
                                                    int endColor = palette.getLightVibrantColor(0);
                                                    head.setStartColor(startColor);
                                                    head.setEndColor(endColor);
                                                    // Durations are in milliseconds: 2000 for the circle
                                                    // animation and 10000 for one full rotation.
                                                    head.setCircleDuration(2000);
                                                    head.setRotateDuration(10000);
                                                    // 5秒后切换为未点击状态
                                                    postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            head.setStatus(InsLoadingView.Status.UNCLICKED);
                                                        }
                                                    }, 5 * 1000);

                                                }
                                            });
                                        }
                                    });

                        }
                    }
                });

    }

    /**
     * Shows the photo wall. It renders one row per photo group, and each row holds a three-column
     * grid of that group's images. Tapping an image opens a preview of the whole group, starting
     * at that image.
     */
    private void initPhoto() {
        OkGo.post(Authority.URL + "api/workerimg/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("照片墙列表--->>> " + s);
                        MyPhotoRes myPhotoRes = GsonManager.getGson(s, MyPhotoRes.class);
                        if (myPhotoRes.getCode() == 1) {
                            // An empty group list shows the placeholder and hides the list. A
                            // non-empty list swaps the two.
                            if (myPhotoRes.getData().getList().isEmpty() || myPhotoRes.getData().getList().size() == 0) {
                                ll_photo_no_data.setVisibility(View.VISIBLE);
                                rv_photo.setVisibility(View.GONE);
                            } else {
                                ll_photo_no_data.setVisibility(View.GONE);
                                rv_photo.setVisibility(View.VISIBLE);
                                photoAdapter = new CommonRecyAdapter<MyPhotoRes.DataBean.ListBean>(getActivity(), R.layout.item_photo_wall, myPhotoRes.getData().getList()) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, MyPhotoRes.DataBean.ListBean item, int position) {
                                        // The title shows the group name followed by its image
                                        // count, taken from getImg_num() and not counted from the
                                        // list.
                                        holder.setText(R.id.title, item.getIw_name() + " (共" + item.getImg_num() + "张)");
                                        WrapRecyclerView rv = holder.getView(R.id.img_rv);
                                        // A new grid layout manager and a new inner adapter are
                                        // created each time an outer row is bound. The inner grid
                                        // is therefore rebuilt from that row's current image list.
                                        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                        rv.setAdapter(new CommonRecyAdapter<String>(getActivity(), R.layout.item_photo_wall_image, item.getImg_list()) {
                                            @Override
                                            protected void convert(ViewRecyHolder holder, String imgStr, int position) {
                                                ScaleImageView image = holder.getView(R.id.image);
                                                // The map is keyed by adapter position and holds a
                                                // bitmap height. Heights are written into it by the
                                                // Glide listener below.
                                                HashMap hashMap = new HashMap<>();
                                                if (hashMap.get(holder.getAdapterPosition()) != null) {
                                                    // When a height is stored for this position, the
                                                    // cell gets one third of the screen width and that
                                                    // height. For example, a 1080 px wide screen gives
                                                    // cells 360 px wide.
                                                    int width = getResources().getDisplayMetrics().widthPixels / 3;
                                                    int height = (int) hashMap.get(holder.getAdapterPosition());
                                                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                                                    layoutParams.width = width;
                                                    layoutParams.height = height;
                                                    image.setLayoutParams(layoutParams);
                                                    Log.d("mmmm", "S_height" + holder.getAdapterPosition() + "=" + hashMap.get(holder.getAdapterPosition()));
                                                }
                                                // The listener runs before Glide delivers the bitmap
                                                // to the view. It records the bitmap's height for
                                                // this position only the first time.
                                                Glide.with(mContext).asBitmap().addListener(new RequestListener<Bitmap>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                        // Returning false lets Glide carry on with its
                                                        // normal failure handling, including any error
                                                        // drawable.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Bitmap result, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                        int height = result.getHeight();//获取图片的高
                                                        if (hashMap.get(holder.getAdapterPosition()) == null) {
                                                            hashMap.put(holder.getAdapterPosition(), height);
                                                        }
                                                        // Returning false lets Glide still set the bitmap
                                                        // into the image view. Returning true would mean the
                                                        // listener took over that job.
                                                        return false;
                                                    }
                                                }).load(imgStr).into(image);
                                                // Rebuilds mUrls from the full image list of the
                                                // clicked group and opens the preview at position.
                                                // Both lists are built from getImg_list() in the
                                                // same order, so the index matches the tapped image.
                                                holder.setOnClickListener(R.id.image, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        mUrls.clear();
                                                        for (int i = 0; i < item.getImg_list().size(); i++) {
                                                            mUrls.add(new UserViewInfo(item.getImg_list().get(i)));
                                                        }
                                                        ViewLargerImage.GPreviewBuilder(getActivity(), position, mUrls, image);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                };
                                rv_photo.setAdapter(photoAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Lists family members using the shared two-text row layout. The first text is the
     * relationship and the second is getPhone2().
     */
    private void initFamily() {
        OkGo.post(Authority.URL + "api/workerfamily/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("家庭成员列表---->>> " + s);
                        FamilyRes familyRes = GsonManager.getGson(s, FamilyRes.class);
                        if (familyRes.getCode() == 1) {
                            // A non-empty list shows the family list and hides the placeholder. An
                            // empty list does the opposite.
                            if (familyRes.getData().getList().size() != 0 && !familyRes.getData().getList().isEmpty()) {
                                ll_family_no_data.setVisibility(View.GONE);
                                rv_family.setVisibility(View.VISIBLE);
                                familyAdapter = new CommonRecyAdapter<FamilyRes.DataBean.ListBean>(getActivity(), R.layout.item_certi_base, familyRes.getData().getList()) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, FamilyRes.DataBean.ListBean item, int position) {
                                        TextView industry = holder.getView(R.id.industry);
                                        industry.setText(item.getRelationship());
                                        TextView is = holder.getView(R.id.is_certification);
                                        is.setText(item.getPhone2());
                                    }
                                };
                                rv_family.setAdapter(familyAdapter);
                            } else {
                                ll_family_no_data.setVisibility(View.VISIBLE);
                                rv_family.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Lists work experience using the same two-text row layout. Each row shows the type and a
     * range in the form "time1 - time2".
     */
    private void initOtherExperience() {
        OkGo.post(Authority.URL + "api/workexperience/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("工作经历列表---->>> " + s);
                        WorkExperRes res = GsonManager.getGson(s, WorkExperRes.class);
                        if (res.getCode() == 1) {
                            // An empty list brings back the work-experience placeholder. Any
                            // entries replace it with the list.
                            if (res.getData().getList().size() != 0 && !res.getData().getList().isEmpty()) {
                                ll_work_experience_no_data.setVisibility(View.GONE);
                                rv_other_experience.setVisibility(View.VISIBLE);
                                otherAdapter = new CommonRecyAdapter<WorkExperRes.DataBean.ListBean>(getActivity(), R.layout.item_certi_base, res.getData().getList()) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, WorkExperRes.DataBean.ListBean item, int position) {
                                        TextView industry = holder.getView(R.id.industry);
                                        industry.setText(item.getType());
                                        TextView is = holder.getView(R.id.is_certification);
                                        is.setText(item.getTime1() + " - " + item.getTime2());
                                    }
                                };
                                rv_other_experience.setAdapter(otherAdapter);
                            } else {
                                ll_work_experience_no_data.setVisibility(View.VISIBLE);
                                rv_other_experience.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the self-evaluation text and its labels. A null info object counts as "no data" and
     * shows the placeholder instead.
     */
    private void initAdvantage() {
        OkGo.post(Authority.URL + "api/workerresume/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("自我评价--->> " + s);
                        AdvantRes advantRes = GsonManager.getGson(s, AdvantRes.class);
                        if (advantRes.getCode() == 1) {
                            if (advantRes.getData().getInfo() == null) {
                                ll_advantage_no_data.setVisibility(View.VISIBLE);
                                ll_advantage_have_data.setVisibility(View.GONE);
                            } else {
                                ll_advantage_no_data.setVisibility(View.GONE);
                                ll_advantage_have_data.setVisibility(View.VISIBLE);
                                evaluate_text.setText(advantRes.getData().getInfo().getEvaluate_text());
                                // Each label string becomes one cell in the four-column grid set
                                // up in initView.
                                labelAdapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_evaluation, advantRes.getData().getInfo().getEvaluate_label()) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, String s, int position) {
                                        holder.setText(R.id.item_tv, s);
                                    }
                                };
                                rv_label.setAdapter(labelAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Lists uploaded certificates by title with a review status. Status 0 is pending, 1 is
     * approved and -1 is rejected. Any other status sets no status text.
     */
    private void initCertificate() {
        OkGo.post(Authority.URL + "api/workercertificate/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (getActivity() == null) {
                            return;
                        }
                        LUtil.e("证件列表---->>> " + s);
                        CertificateRes certificateRes = GsonManager.getGson(s, CertificateRes.class);
                        if (certificateRes.getCode() == 1) {
                            // An empty certificate list shows ll_zj and hides rv_experience. A
                            // non-empty list swaps them.
                            if (certificateRes.getData().getList().size() != 0 && !certificateRes.getData().getList().isEmpty()) {
                                ll_zj.setVisibility(View.GONE);
                                rv_experience.setVisibility(View.VISIBLE);
                                experienceAdapter = new CommonRecyAdapter<CertificateRes.DataBean.ListBean>(getActivity(), R.layout.item_certi_base, certificateRes.getData().getList()) {
                                    @Override
                                    protected void convert(ViewRecyHolder holder, CertificateRes.DataBean.ListBean item, int position) {
                                        TextView industry = holder.getView(R.id.industry);
                                        industry.setText(item.getTitle());
                                        TextView is = holder.getView(R.id.is_certification);
                                        if (item.getStatus() == 0) {
                                            is.setText("待审核");
                                        } else if (item.getStatus() == 1) {
                                            is.setText("审核通过");
                                        } else if (item.getStatus() == -1) {
                                            is.setText("审核未通过");
                                        }
                                    }
                                };
                                rv_experience.setAdapter(experienceAdapter);
                            } else {
                                ll_zj.setVisibility(View.VISIBLE);
                                rv_experience.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the nine basic-information fields. When the server returns no info object, every field
     * keeps its previous text.
     */
    private void initBasicInformation() {
        OkGo.post(Authority.URL + "api/workerinformation/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("基本信息查看--->> " + s);
                        BasicInformationRes basicInformationRes = GsonManager.getGson(s, BasicInformationRes.class);
                        if (basicInformationRes.getCode() == 1) {
                            if (basicInformationRes.getData().getInfo() == null) {

                            } else {
                                //阿姨编号
                                number_of.setText(basicInformationRes.getData().getInfo().getInformation_num() + "");
                                //阿姨普通话等级
                                mandarin_level.setText(basicInformationRes.getData().getInfo().getInformation_language_level());
                                //阿姨其他语言
                                other_languages.setText(basicInformationRes.getData().getInfo().getInformation_language_text().toString());
                                //阿姨最高学历
                                highest_schooling.setText(basicInformationRes.getData().getInfo().getInformation_education());
                                //阿姨宗教信仰
                                faith.setText(basicInformationRes.getData().getInfo().getInformation_religion());
                                //阿姨家庭情况
                                family.setText(basicInformationRes.getData().getInfo().getInformation_family());
                                //阿姨政治面貌
                                political.setText(basicInformationRes.getData().getInfo().getInformation_political());
                                //阿姨婚否
                                marital.setText(basicInformationRes.getData().getInfo().getInformation_marriage());
                                //阿姨家政工作时间
                                working_time.setText(basicInformationRes.getData().getInfo().getInformation_practice());
                            }
                        }
                    }
                });
    }

    /**
     * Fills the three order-intention fields: city, work content and type. When info is null, they
     * keep their previous text.
     */
    private void initOrderIntention() {
        OkGo.post(Authority.URL + "api/workerintention/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("接单意向初始化--->>" + s);
                        IntentionRes intentionRes = GsonManager.getGson(s, IntentionRes.class);
                        if (intentionRes.getCode() == 1) {
                            if (intentionRes.getData().getInfo() == null) {

                            } else {
                                order_city.setText(intentionRes.getData().getInfo().getIntention_city2());
                                order_content.setText(intentionRes.getData().getInfo().getIntention_content());
                                order_type.setText(intentionRes.getData().getInfo().getIntention_type());
                            }
                        }
                    }
                });
    }

    /**
     * Reloads every section only when isJumpVisible is set. For example, after the user returns
     * from an editor activity while this fragment is the visible page, the edited data shows
     * straight away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isJumpVisible) {
            initData();
        }
    }

    /**
     * Sets isJumpVisible to true only when the fragment becomes visible while it is already
     * resumed. Any other combination, including becoming hidden, clears it. Later resumes reload
     * data for as long as it stays true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            isJumpVisible = true;
        } else {
            isJumpVisible = false;
        }
    }

}
