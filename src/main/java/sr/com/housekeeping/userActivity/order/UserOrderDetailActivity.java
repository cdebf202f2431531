/*
 * Shows the details of one order, loaded from the server, and rebuilds each section of the screen
 * from the reply. initView binds the views, layout managers, static click handlers and the screen
 * width. initData posts the order id to api/order/info and parses the reply into res. On a reply
 * code of 1 it fills the status, service, consultant, payment, worker, evaluation, process and
 * bottom-button sections; any other outcome shows an error state whose retry calls initData again.
 * Click handlers read res when they fire, and onRestart fetches the order again each time the
 * screen comes back into view.
 */
package sr.com.housekeeping.userActivity.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cb.ratingbar.CBRatingBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.OrderDetailRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.statu.StatusAction;
import sr.com.housekeeping.statu.StatusLayout;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.CircleImageView;

/**
 * Implements StatusAction by returning select_hint from getStatusLayout; initData calls
 * showLoading, showComplete and showError to switch the screen between loading, content and error.
 */
public class UserOrderDetailActivity extends CommonActivity implements StatusAction {

    /**
     * Status layout returned by getStatusLayout, so the loading and error states are drawn here.
     */
    private StatusLayout select_hint;

    private RecyclerView rv_status;
    private CommonRecyAdapter statusAdapter;

    private RecyclerView rv_service_information;
    private CommonRecyAdapter serviceInformationAdapter;

    private LinearLayout ll_consultant;
    private TextView name, type;
    private TextView tell_phone;

    private RecyclerView rv_pay;
    private CommonRecyAdapter payAdapter;

    private LinearLayout ll_interview;
    private RecyclerView rv_interview;
    private CommonRecyAdapter interviewAdapter;

    private LinearLayout ll_intention;
    private ImageView intention_img;
    private TextView intention_name, intention_strict_selection, intention_content;
    private RecyclerView rv_skills;
    private CommonRecyAdapter skillsAdapter;

    private LinearLayout ll_evaluation;
    private RecyclerView rv_evaluation;
    private CommonRecyAdapter evaluationAdapter;
    private CBRatingBar cbRatingBar;
    private TextView evaluation_content;

    private RecyclerView rv_process;
    private CommonRecyAdapter processAdapter;

    private TextView submit;

    /**
     * Latest parsed order reply, replaced on each successful request; adapters and click handlers
     * created in initView read it when they run, not when they are set.
     */
    private OrderDetailRes res;
    /**
     * Order id from the launching intent's "id" extra. It is sent as or_id and is passed on to the
     * pay, evaluation and interview screens.
     */
    private int id;
    /**
     * Display width in pixels, set in initView; the interview avatars take a ninth of it and the
     * intention image a sixth.
     */
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.order_detail;
    }

    @Override
    protected void initData() {
        // Loading stays on until a reply with code 1 calls showComplete, or an error state
        // replaces it.
        showLoading();
        // If the launching intent has no "id" extra, the default 0 is used and sent as the order
        // id.
        id = getIntent().getIntExtra("id", 0);
        OkGo.post(Authority.URL + "api/order/info").params("key", Authority.key()).params("or_id",id).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("订单详情--->> " + s);
                // Replaces any earlier reply, so listeners created on earlier loads read this new
                // data from then on.
                res = GsonManager.getGson(s, OrderDetailRes.class);
                // Only code 1 fills the screen; every other code leads to the error state with a
                // retry.
                if (res.getCode() == 1) {
                    showComplete();
                    // Status steps: each status value from 0 to 5 picks an icon, and 4 and 5 share
                    // the same one. Any other value sets no icon, so the view keeps whatever image
                    // it had.
                    statusAdapter = new CommonRecyAdapter<OrderDetailRes.DataBean.StatusArrBean>(UserOrderDetailActivity.this,R.layout.item_order_detail_status,res.getData().getStatus_arr()) {
                        @Override
                        protected void convert(ViewRecyHolder viewRecyHolder, OrderDetailRes.DataBean.StatusArrBean item, int position) {
                            ImageView icon_iv = viewRecyHolder.getView(R.id.icon_iv);
                            if (item.getStatus() == 0) {
                                icon_iv.setImageResource(R.mipmap.order_hui_dian);
                            } else if (item.getStatus() == 1) {
                                icon_iv.setImageResource(R.mipmap.order_hui);
                            } else if (item.getStatus() == 2) {
                                icon_iv.setImageResource(R.mipmap.order_red);
                            } else if (item.getStatus() == 3) {
                                icon_iv.setImageResource(R.mipmap.order_red_right);
                            } else if (item.getStatus() == 4) {
                                icon_iv.setImageResource(R.mipmap.order_lv);
                            } else if (item.getStatus() == 5) {
                                icon_iv.setImageResource(R.mipmap.order_lv);
                            }
                            TextView status = viewRecyHolder.getView(R.id.status);
                            status.setText(item.getName());
                        }
                    };
                    rv_status.setAdapter(statusAdapter);

                    // One row per service detail, each with a title and its content.
                    serviceInformationAdapter = new CommonRecyAdapter<OrderDetailRes.DataBean.OrderInfoBean>(UserOrderDetailActivity.this,R.layout.item_service_xinxi,res.getData().getOrder_info()) {
                        @Override
                        protected void convert(ViewRecyHolder viewRecyHolder, OrderDetailRes.DataBean.OrderInfoBean item, int position) {
                            viewRecyHolder.setText(R.id.title, item.getName());
                            viewRecyHolder.setText(R.id.content, item.getContent());
                        }
                    };
                    rv_service_information.setAdapter(serviceInformationAdapter);

                    // A null adviser hides the consultant block. The tell_phone handler in
                    // initView reads the adviser's phone from res when it is tapped.
                    if (res.getData().getAdviser() == null) {
                        ll_consultant.setVisibility(View.GONE);
                    } else {
                        ll_consultant.setVisibility(View.VISIBLE);
                        name.setText(res.getData().getAdviser().getName());
                        type.setText(res.getData().getAdviser().getTitle());
                    }

                    // One row per payment entry: its name beside its amount, which is shown as
                    // text.
                    payAdapter = new CommonRecyAdapter<OrderDetailRes.DataBean.PayArrBean>(UserOrderDetailActivity.this,R.layout.item_order_pay,res.getData().getPay_arr()) {
                        @Override
                        protected void convert(ViewRecyHolder viewRecyHolder, OrderDetailRes.DataBean.PayArrBean item, int position) {
                            viewRecyHolder.setText(R.id.pay_type,item.getName());
                            viewRecyHolder.setText(R.id.pay_amount,item.getMoney());
                        }
                    };
                    rv_pay.setAdapter(payAdapter);

                    // worker_type -1 hides both worker blocks, 0 shows the interview list, and 1
                    // shows the single intended worker. Any other value leaves both blocks as the
                    // layout set them.
                    if (res.getData().getWorker_type() == -1) {
                        ll_interview.setVisibility(View.GONE);
                        ll_intention.setVisibility(View.GONE);
                    } else if (res.getData().getWorker_type() == 0) {
                        ll_interview.setVisibility(View.VISIBLE);
                        ll_intention.setVisibility(View.GONE);
                        interviewAdapter = new CommonRecyAdapter<OrderDetailRes.DataBean.WorkerListBean>(UserOrderDetailActivity.this,R.layout.item_order_interview,res.getData().getWorker_list()) {
                            @Override
                            protected void convert(ViewRecyHolder viewRecyHolder, OrderDetailRes.DataBean.WorkerListBean item, int position) {
                                CircleImageView avatar = viewRecyHolder.getView(R.id.avatar);
                                ViewGroup.LayoutParams para = avatar.getLayoutParams();
                                // Square avatar sized from the width set in initView; a 1080 px
                                // screen gives 1080 / 9 = 120 px per side.
                                para.width = screenWidth / 9;
                                para.height = screenWidth / 9;
                                avatar.setLayoutParams(para);
                                GlideUtil.loadImg(item.getAvatar(), avatar);
                                viewRecyHolder.setText(R.id.name, item.getName());
                                viewRecyHolder.setText(R.id.time, item.getTime());
                                TextView is_interview = viewRecyHolder.getView(R.id.is_interview);
                                is_interview.setText(item.getMs_type_title());
                                is_interview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The button text comes from ms_type_title. Only ms_type
                                        // 0, which opens AboutInterviewActivity with or_id and
                                        // worker_id, and ms_type 1, which opens
                                        // SubmitInterviewActivity with or_id and ow_id, start a
                                        // screen.
                                        if (item.getMs_type() == 0) {
                                            Intent intent = new Intent(UserOrderDetailActivity.this, AboutInterviewActivity.class);
                                            intent.putExtra("or_id", id);
                                            intent.putExtra("worker_id", item.getWorker_id());
                                            startActivity(intent);
                                        } else if (item.getMs_type() == 1) {
                                            Intent intent = new Intent(UserOrderDetailActivity.this, SubmitInterviewActivity.class);
                                            intent.putExtra("or_id", id);
                                            intent.putExtra("ow_id", item.getOw_id());
                                            startActivity(intent);
                                        } else if (item.getMs_type() == 2) {

                                        }
                                    }
                                });
                                TextView strict_selection = viewRecyHolder.getView(R.id.strict_selection);
                                // The strict-selection badge appears only when is_selection is 1.
                                // Both branches set visibility because row views are recycled.
                                if (item.getIs_selection() == 1) {
                                    strict_selection.setVisibility(View.VISIBLE);
                                } else {
                                    strict_selection.setVisibility(View.GONE);
                                }
                                LinearLayout ll_look = viewRecyHolder.getView(R.id.ll_look);
                                ImageView look_img = viewRecyHolder.getView(R.id.look_img);
                                TextView look_tv = viewRecyHolder.getView(R.id.look_tv);
                                // is_resume 0 disables the resume link and greys its icon with
                                // saturation 0. Otherwise saturation 1 restores full colour. Both
                                // branches reset the state so that a recycled row keeps no trace
                                // of an earlier worker.
                                if (item.getIs_resume() == 0) {
                                    ll_look.setEnabled(false);
                                    look_tv.setText("无法查看简历");
                                    ColorMatrix cm = new ColorMatrix();
                                    cm.setSaturation(0);
                                    look_img.setColorFilter(new ColorMatrixColorFilter(cm));
                                } else {
                                    ll_look.setEnabled(true);
                                    look_tv.setText("查看简历");
                                    ColorMatrix cm = new ColorMatrix();
                                    cm.setSaturation(1);
                                    look_img.setColorFilter(new ColorMatrixColorFilter(cm));
                                }
                                // The handler is attached in both cases, but a disabled view does
                                // not turn touches into clicks, so only workers with a resume open
                                // the details screen.
                                ll_look.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(UserOrderDetailActivity.this, AuntDetailsStickyActivity.class);
                                        intent.putExtra("worker_id", item.getWorker_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        rv_interview.setAdapter(interviewAdapter);
                    } else if (res.getData().getWorker_type() == 1) {
                        ll_interview.setVisibility(View.GONE);
                        ll_intention.setVisibility(View.VISIBLE);
                        // The intention views are filled only when worker_info is present; the
                        // intention_img click handler in initView returns early on the same null.
                        if (res.getData().getWorker_info() != null) {
                            GlideUtil.loadImg(res.getData().getWorker_info().getAvatar(),intention_img);
                            intention_name.setText(res.getData().getWorker_info().getName());
                            // Joins age, address and years of work, separated by two spaces, a bar
                            // and two spaces.
                            intention_content.setText(res.getData().getWorker_info().getAge() + "  |  " + res.getData().getWorker_info().getAddress() + "  |  " + res.getData().getWorker_info().getWorker_age());
                            if (res.getData().getWorker_info().getIs_selection() == 1) {
                                intention_strict_selection.setVisibility(View.VISIBLE);
                            } else {
                                intention_strict_selection.setVisibility(View.GONE);
                            }
                            // Skill labels fill the four-column grid set up in initView.
                            skillsAdapter = new CommonRecyAdapter<String>(UserOrderDetailActivity.this,R.layout.item_skills,res.getData().getWorker_info().getSkill_text()) {
                                @Override
                                protected void convert(ViewRecyHolder viewRecyHolder, String item, int position) {
                                    viewRecyHolder.setText(R.id.item_tv, item);
                                }
                            };
                            rv_skills.setAdapter(skillsAdapter);
                        }
                    }

                    // evaluate 0 hides the evaluation block. A non-zero value shows it only when
                    // evaluate_arr is present; otherwise its visibility is left unchanged.
                    if (res.getData().getEvaluate() == 0) {
                        ll_evaluation.setVisibility(View.GONE);
                    } else {
                        if (res.getData().getEvaluate_arr() != null) {
                            ll_evaluation.setVisibility(View.VISIBLE);
                            // Sets up a read-only bar of 5 heart-shaped stars on a scale of 5,
                            // filled to evaluate_star, with an orange gradient over grey;
                            // setCanTouch(false) stops the user from changing the score.
                            cbRatingBar.setStarSize(DisPlayUtils.dip2px(15)).setStarCount(5).setStarSpace(DisPlayUtils.dip2px(5)).setStarPointCount(5).setShowStroke(false).setStarFillColor(Color.parseColor("#808080")).setStarCoverColor(Color.parseColor("#FE7C29")).setStarMaxProgress(5).setStarProgress(res.getData().getEvaluate_arr().getEvaluate_star()).setUseGradient(true).setStartColor(Color.parseColor("#FF9F38")).setEndColor(Color.parseColor("#FF6600")).setCanTouch(false).setPathData(getResources().getString(R.string.heart)).setPathDataId(R.string.heart);
                            // Evaluation labels fill the four-column grid.
                            evaluationAdapter = new CommonRecyAdapter<String>(UserOrderDetailActivity.this,R.layout.item_evaluation,res.getData().getEvaluate_arr().getEvaluate_label()) {
                                @Override
                                protected void convert(ViewRecyHolder viewRecyHolder, String item, int position) {
                                    viewRecyHolder.setText(R.id.item_tv, item);
                                }
                            };
                            rv_evaluation.setAdapter(evaluationAdapter);
                            evaluation_content.setText(res.getData().getEvaluate_arr().getEvaluate_content());
                        }
                    }

                    // Timeline of the service process: a numbered circle and a connecting line for
                    // each step.
                    processAdapter = new CommonRecyAdapter<OrderDetailRes.DataBean.ServiceArrBean>(UserOrderDetailActivity.this,R.layout.item_process,res.getData().getService_arr()) {
                        @Override
                        protected void convert(ViewRecyHolder viewRecyHolder, OrderDetailRes.DataBean.ServiceArrBean item, int position) {
                            viewRecyHolder.setText(R.id.title, item.getName());
                            viewRecyHolder.setText(R.id.time, item.getTime());
                            TextView number = viewRecyHolder.getView(R.id.number);
                            // Joining with an empty string gives a String, so setText receives
                            // text.
                            number.setText(item.getKey() + "");
                            View line = viewRecyHolder.getView(R.id.line);
                            // The connector is hidden after the last step only. With 4 steps,
                            // positions 0 to 2 show a line and position 3 hides it.
                            if (position == res.getData().getService_arr().size() - 1) {
                                line.setVisibility(View.GONE);
                            } else {
                                line.setVisibility(View.VISIBLE);
                            }
                            // Status 0 draws a grey circle and line for a step not yet reached;
                            // any other status draws them green.
                            if (item.getStatus() == 0) {
                                number.setBackgroundResource(R.drawable.bg_cir_hui);
                                line.setBackgroundColor(Color.parseColor("#D9D9D9"));
                            } else {
                                number.setBackgroundResource(R.drawable.bg_cir_green);
                                line.setBackgroundColor(Color.parseColor("#34C548"));
                            }
                        }
                    };
                    rv_process.setAdapter(processAdapter);

                    // bottom_button 0 hides the button, and -1 shows its text disabled. An enabled
                    // button is given a handler here only for 1, which opens payment, and 2, which
                    // opens evaluation.
                    if (res.getData().getBottom_button() == 0) {
                        submit.setVisibility(View.GONE);
                    } else {
                        submit.setVisibility(View.VISIBLE);
                        submit.setText(res.getData().getBottom_button_text());
                        if (res.getData().getBottom_button() == -1) {
                            submit.setEnabled(false);
                        } else {
                            submit.setEnabled(true);
                            if (res.getData().getBottom_button() == 1) {//支付1
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(UserOrderDetailActivity.this, PayActivity.class);
                                        // PayActivity receives the order id under "id", the same
                                        // extra key this screen reads.
                                        intent.putExtra("id", id);
                                        startActivity(intent);
                                    }
                                });
                            } else if (res.getData().getBottom_button() == 2) {//评价2
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(UserOrderDetailActivity.this, EvaluationActivity.class);
                                        intent.putExtra("id", id);
                                        // putStringArrayListExtra takes an ArrayList, so this cast
                                        // succeeds only if the parsed evaluate_label list is an
                                        // ArrayList at runtime.
                                        intent.putStringArrayListExtra("evaluate_label", (ArrayList<String>) res.getData().getEvaluate_label());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // The retry calls initData again, which shows loading and sends a new request.
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Request failures take the same retry path as a non-1 reply code.
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_status = findViewById(R.id.rv_status);
        // Four columns, so the status steps are laid out four to a row.
        GridLayoutManager aManager = new GridLayoutManager(this, 4);
        rv_status.setLayoutManager(aManager);
        rv_service_information = findViewById(R.id.rv_service_information);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_service_information.setLayoutManager(linearLayoutManager);
        ll_consultant = findViewById(R.id.ll_consultant);
        name = findViewById(R.id.name);
        type = findViewById(R.id.type);
        tell_phone = findViewById(R.id.tell_phone);
        tell_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adviser's phone from res when tapped; the consultant block is visible
                // only when initData found an adviser.
                callPhone(res.getData().getAdviser().getPhone());
            }
        });
        rv_pay = findViewById(R.id.rv_pay);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pay.setLayoutManager(linearLayoutManager1);
        ll_interview = findViewById(R.id.ll_interview);
        rv_interview = findViewById(R.id.rv_interview);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rv_interview.setLayoutManager(linearLayoutManager3);
        ll_intention = findViewById(R.id.ll_intention);
        intention_img = findViewById(R.id.intention_img);
        // Measures the default display once; convert reads screenWidth when the interview rows are
        // bound after the reply arrives.
        DisplayMetrics metrics= new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams para = intention_img.getLayoutParams();
        // Square image a sixth of the screen width; a 1080 px screen gives 180 px per side.
        para.width = screenWidth / 6;
        para.height = screenWidth / 6;
        intention_img.setLayoutParams(para);
        intention_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no worker_info in the reply, a tap does nothing.
                if (res.getData().getWorker_info() == null) {
                    return;
                }
                Intent intent = new Intent(UserOrderDetailActivity.this, AuntDetailsStickyActivity.class);
                intent.putExtra("worker_id", res.getData().getWorker_info().getId());
                startActivity(intent);
            }
        });
        intention_name = findViewById(R.id.intention_name);
        intention_strict_selection = findViewById(R.id.intention_strict_selection);
        intention_content = findViewById(R.id.intention_content);
        rv_skills = findViewById(R.id.rv_skills);
        // Skill labels are laid out four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_skills.setLayoutManager(gridLayoutManager);
        ll_evaluation = findViewById(R.id.ll_evaluation);
        cbRatingBar = findViewById(R.id.cbRatingBar);
        rv_evaluation = findViewById(R.id.rv_evaluation);
        // Evaluation labels are laid out four to a row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        rv_evaluation.setLayoutManager(gridLayoutManager1);
        evaluation_content = findViewById(R.id.evaluation_content);
        rv_process = findViewById(R.id.rv_process);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_process.setLayoutManager(linearLayoutManager2);
        submit = findViewById(R.id.submit);
    }

    /**
     * Opens the dialer with the given number.
     */
    public void callPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user must place the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Prefixing the "tel:" scheme makes the number a URI that the dialer accepts.
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    /**
     * Runs whenever the activity returns from being stopped, for example after paying, evaluating
     * or an interview screen, so the status, worker and button sections show the server's latest
     * state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return sends a new request and builds new adapters rather than updating the old
        // ones.
        initData();
    }
}
