/*
 * Screen for the resume's self-evaluation, which combines a set of chosen labels with free text.
 * initData loads the available labels into a three-column grid, and tapping a cell toggles that
 * label in and out of selectList. The submit handler joins selectList in tap order with "|" and
 * posts it with the text. A reply code of 1 closes the screen; any other code only shows the
 * server message.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AdvantRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class AdvantageActivity extends CommonActivity {

    private RecyclerView rv_experience;
    private CommonRecyAdapter homeAdapter;
    private TextView submit;
    private EditText edit_do;
    /**
     * Labels chosen so far, in the order they were tapped; convert reads it to restore each cell's
     * state when views are recycled, and submit joins it.
     */
    private List<String> selectList = new ArrayList<>();
    /**
     * Holds the new state computed by the most recent tap; it is shared by all cells but only read
     * within the same click handler.
     */
    private boolean isSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advantage;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.advantage;
    }

    @Override
    protected void initView() {

        //自我评价标签
        rv_experience = findViewById(R.id.rv_experience);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(gridLayoutManager);

        //自我评价内容
        edit_do = findViewById(R.id.edit_do);
        //提交
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joined with commas first, then every comma is turned into "|", so a comma inside
                // a label is split too: ["a", "b,c"] gives "a,b,c" and then "a|b|c". No selection
                // gives an empty string.
                String strings = listToString(selectList);
                String labels = strings.replace(",", "|");

                OkGo.<String>post(Authority.URL + "api/workerresume/add")
                        .params("key", Authority.key())
                        .params("evaluate_label", labels)
                        .params("evaluate_text", edit_do.getText().toString())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                // Success closes the screen; on failure the screen stays open with
                                // the selection and text intact.
                                if (res.getCode() == 1) {
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }


    @Override
    protected void initData() {

        OkGo.<String>post(Authority.URL + "api/workerresume/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LUtil.e("自我评价--->> " + s);

                        AdvantRes res = GsonManager.getGson(s, AdvantRes.class);
                        if (res.getCode() == 1) {

                            // The adapter is built only for code 1; otherwise no labels are shown
                            // and only the free text can be submitted.
                            homeAdapter = new CommonRecyAdapter<String>(
                                    getActivity(), R.layout.item_prominent, res.getData().getEvaluate_label()) {

                                @Override
                                protected void convert(final ViewRecyHolder holder, final String item, int position) {
                                    final TextView item_tv = holder.getView(R.id.item_tv);

                                    item_tv.setText(item);
                                    // The selected state comes from selectList, not from the
                                    // recycled view; two equal label strings in the list would
                                    // both show as selected.
                                    item_tv.setSelected(selectList.contains(item));
                                    item_tv.setBackgroundResource(item_tv.isSelected() ? R.drawable.bg_item_lwa : R.drawable.bg_look_aunt);
                                    item_tv.setTextColor(item_tv.isSelected() ? getResources().getColor(R.color.main_color_tone) : Color.BLACK);

                                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Flips the cell's current state; the branches keep
                                            // the view, its colours and selectList in step with
                                            // each other.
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
                                                // remove drops the first equal string, so the order
                                                // of the other labels is kept.
                                                selectList.remove(item);
                                            }
                                            LUtil.e("选择的自我评价---->>" + String.valueOf(selectList));
                                        }
                                    });
                                }
                            };

                            rv_experience.setAdapter(homeAdapter);
                        }
                    }
                });
    }

    /**
     * Joins the items with "," and no separator before the first: ["a", "b"] gives "a,b", an empty
     * list gives "", and null returns null.
     */
    public static String listToString(List<String> list) {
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
