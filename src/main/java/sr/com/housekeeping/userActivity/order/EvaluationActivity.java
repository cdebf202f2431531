/*
 * Runs the screen where the user rates a finished order and submits the result to the order
 * evaluate endpoint. The order id and the available tag texts arrive as intent extras. The tags
 * are shown as a three-column toggle grid, and each tap adds its text to or removes it from
 * selectList. The heart-shaped rating bar writes its touched count into score. On submit, the star
 * count, the typed text and the chosen tags (joined by "|") are posted together.
 */
package sr.com.housekeeping.userActivity.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.ratingbar.CBRatingBar;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class EvaluationActivity extends CommonActivity {
    private CBRatingBar cbRatingBar;
    /**
     * Stays 0 until the rating bar is touched, so an untouched bar submits zero stars.
     */
    private int score = 0;
    private RecyclerView rv_experience;
    private CommonRecyAdapter labelAdapter;
    /**
     * Tag texts in the order they were selected; a tag tapped off is removed by value.
     */
    private List<String> selectList = new ArrayList<>();
    private EditText edit_do;
    private TextView submit;
    private int id;
    private boolean isSelected = false;
    /**
     * Replaced in initData by the intent list, which is null when the extra is missing.
     */
    private List<String> evaluate_label = new ArrayList<>();

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Order id, sent as or_id; it defaults to 0.
        id = intent.getIntExtra("id", 0);
        evaluate_label = intent.getStringArrayListExtra("evaluate_label");
        LUtil.e("id-->> "+id);

        // Binds every tag text to a TextView whose selected state drives both its look and its
        // membership in selectList.
        labelAdapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_prominent, evaluate_label) {
            @Override
            protected void convert(final ViewRecyHolder holder, final String item, final int position) {
                final TextView item_tv = holder.getView(R.id.item_tv);
                item_tv.setText(item);
                holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is the opposite of the view's current selected flag; the
                        // field only carries that value into the branch below.
                        isSelected = !item_tv.isSelected();
                        if (isSelected) {
                            item_tv.setSelected(true);
                            item_tv.setBackgroundResource(R.drawable.bg_item_lwa);
                            item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                            selectList.add(item);
                        } else {
                            item_tv.setSelected(false);
                            item_tv.setTextColor(Color.BLACK);
                            item_tv.setBackgroundResource(R.drawable.bg_look_aunt);
                            // List.remove(Object) drops only the first equal string, so two tags
                            // with the same text share one entry.
                            selectList.remove(item);
                        }
                    }
                });

            }
        };

        // rv_experience is assigned in initView, so initView must have run before this line or the
        // call fails on null.
        rv_experience.setAdapter(labelAdapter);


    }

    @Override
    protected void initView() {
        cbRatingBar = findViewById(R.id.cbRatingBar);
        // Five stars, a maximum progress of 5 and a starting progress of 0, so each touch reports
        // a whole count from the drawn hearts.
        cbRatingBar.setStarSize(DisPlayUtils.dip2px(20))//每个星的尺寸
                .setStarCount(5)//星的个数
                .setStarSpace(DisPlayUtils.dip2px(5))//每个星之间间隙
                .setStarPointCount(5)
                .setShowStroke(false)//是否显示边框
                .setStarFillColor(Color.parseColor("#808080"))
                .setStarCoverColor(Color.parseColor("#FE7C29"))
                .setStarMaxProgress(5)//最大进度
                .setStarProgress(0)//当前进度
                .setUseGradient(true)//是否使用渐变颜色
                .setStartColor(Color.parseColor("#FF9F38"))//渐变开始色值
                .setEndColor(Color.parseColor("#FF6600"))//渐变结束色值
                .setCanTouch(true)//是否可以点击
                .setPathData(getResources().getString(R.string.heart))//星的path数据
                .setPathDataId(R.string.heart)//星的path数据id
                .setOnStarTouchListener(new CBRatingBar.OnStarTouchListener() {
                    @Override
                    public void onStarTouch(int starCount) {
                        // The touched count is kept as is and sent as evaluate_star.
                        score = starCount;

                    }
                });

        //评价标签
        rv_experience = findViewById(R.id.rv_experience);
        // Three tags per row.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(gm);

        edit_do = findViewById(R.id.edit_do);

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交评价
                String labels = listToString(selectList).replace(",", "|");

                PostRequest evaluate = OkGo.post(Authority.URL + "api/order/evaluate")
                        .params("key", Authority.key())
                        .params("or_id", id)
                        .params("evaluate_star", score)
                        .params("evaluate_content", edit_do.getText().toString())
                        .params("evaluate_label", labels);
                evaluate.execute(new DialogCallback(EvaluationActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        //提交评价
                        SaveRes saveRes = GsonManager.getGson(s, SaveRes.class);
                        // On code 1 the message and the finish both wait 500 ms; any other code
                        // shows the message and stays.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.evaluation;
    }

    /**
     * Joins the strings with "," and puts no separator before the first one, so ["a","b","c"]
     * gives "a,b,c" and an empty list gives "".
     */
    public static String listToString(List<String> list) {
        // A null list gives null rather than an empty string.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }
}
