/*
 * Lets the user record an interview outcome for an order. Order and interview ids come from the
 * launching Intent, and a two-entry spinner sets a numeric status. The submit button posts the
 * ids, the status and a free-text note to the interview_save endpoint. The JSON reply is parsed
 * into SaveRes: code 1 shows its message and closes the screen after a short delay, while any
 * other code only shows the message.
 */
package sr.com.housekeeping.userActivity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class SubmitInterviewActivity extends CommonActivity {

    private TextView submit;
    private EditText edit_do;
    private NiceSpinner interview_results;

    private List<String> resultsData = new LinkedList<>();//面试结果
    /**
     * Defaults to 1 to match the spinner's first entry, so submitting without touching the spinner
     * sends the satisfied status as ow_status.
     */
    private int results = 1;
    private int orId;
    private int owId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_interview;
    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        // A missing extra yields 0 for either id, and that 0 is posted unchanged.
        orId =intent.getIntExtra("or_id", 0);
        owId =intent.getIntExtra("ow_id", 0);

    }

    @Override
    protected void initView() {

        interview_results = findViewById(R.id.interview_results);
        // Entry order matters because the listener maps position 0 to status 1 and every other
        // position to -1.
        resultsData.add("满意/预签约 ");
        resultsData.add("不满意/拒绝");
        interview_results.attachDataSource(resultsData);

        interview_results.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    results = 1;
                } else {
                    results = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to 1 if the selection is cleared.
                results = 1;
            }
        });
        edit_do = findViewById(R.id.edit_do);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OkGo.<String>post(Authority.URL + "api/order/interview_save")
                        .params("key", Authority.key())
                        .params("or_id", orId)
                        .params("ow_id", owId)
                        .params("ow_status", results)
                        .params("ow_content", edit_do.getText().toString())
                        .execute(new DialogCallback(SubmitInterviewActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("提交面试-->> " + s);
                                final SaveRes res =
                                        GsonManager.getGson(s, SaveRes.class);
                                // On any code other than 1, only the message is shown and the
                                // screen stays open, so the user can edit the note and submit
                                // again.
                                if (res.getCode() == 1) {
                                    // 提交成功
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(res.getMsg());
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.submit_interview;
    }
}
