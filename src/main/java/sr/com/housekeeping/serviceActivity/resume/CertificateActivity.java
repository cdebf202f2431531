/*
 * Lists the worker's certificates with their review status and routes to the add or edit screens.
 * initData posts to the certificate list endpoint, keeps the parsed response in res and, on code
 * 1, builds a row adapter showing each certificate's title, time and status. initView's add button
 * reads that same res to choose the next screen. onRestart reruns initData, so returning from any
 * of those screens reloads the list with a fresh adapter.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.CertificateRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class CertificateActivity extends CommonActivity {
    private TextView add_work_experience;
    private RecyclerView rv_experience;
    private CommonRecyAdapter adapter;
    /**
     * The last parsed list response. It is null until the first request returns, which the add
     * button checks before acting.
     */
    private CertificateRes res;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.submit_certificate;
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "api/workercertificate/list")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("证件列表---->>> " + s);
                        res = GsonManager.getGson(s, CertificateRes.class);
                        // Any other code leaves the earlier adapter in place, or no adapter at all
                        // on the first load.
                        if (res.getCode() == 1) {
                            List<CertificateRes.DataBean.ListBean> list = res.getData().getList();
                            adapter = new CommonRecyAdapter<CertificateRes.DataBean.ListBean>(CertificateActivity.this, R.layout.item_certi, list) {
                                @Override
                                protected void convert(final ViewRecyHolder holder, final CertificateRes.DataBean.ListBean item, int position) {
                                    TextView industry = holder.getView(R.id.industry);
                                    industry.setText(item.getTitle());
                                    TextView start_time = holder.getView(R.id.start_time);
                                    start_time.setText(item.getTime());
                                    final TextView is_certification = holder.getView(R.id.is_certification);
                                    // Status 0, 1 and -1 map to the pending, approved and rejected
                                    // labels and their backgrounds.
                                    if (item.getStatus() == 0){
                                        is_certification.setText("待审核");
                                        is_certification.setBackgroundResource(R.drawable.bg_shenhez);
                                    }else if (item.getStatus() == 1){
                                        is_certification.setText("审核通过");
                                        is_certification.setBackgroundResource(R.drawable.bg_certification);
                                    }else if (item.getStatus() == -1){
                                        is_certification.setText("审核未通过");
                                        is_certification.setBackgroundResource(R.drawable.bg_wtg);
                                    }
                                    LinearLayout ll_edit = holder.getView(R.id.ll_edit);
                                    // Only rows whose status is neither 0 nor 1 stay enabled. A
                                    // disabled view does not deliver clicks, so pending and
                                    // approved certificates cannot be opened for editing.
                                    if (item.getStatus() == 0 || item.getStatus() == 1){
                                        ll_edit.setEnabled(false);
                                    }else {
                                        ll_edit.setEnabled(true);
                                    }
                                    ll_edit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The ID card row is recognised by its title text and
                                            // opens the ID card screen with no extra. Other rows
                                            // pass their ids so that the edit screen knows which
                                            // record to load.
                                            if (item.getTitle().equals("身份证")){
                                                startActivity(AddIdCardActivity.class);
                                            }else {
                                                Intent intent = new Intent(CertificateActivity.this,EditWorkExperienceActivity.class);
                                                intent.putExtra("ids",item.getIds());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            };
                            rv_experience.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        rv_experience = findViewById(R.id.rv_experience);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_experience.setLayoutManager(linearLayoutManager);
        add_work_experience = findViewById(R.id.add_work_experience);
        add_work_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first response arrives, or after one that had no data, do
                // nothing.
                if (res == null || res.getData() == null) {
                    return;
                }
                // With no certificates yet, the first add goes to the ID card screen; once any
                // certificate exists, further adds go to the other-certificate screen.
                if (res.getData().getList().size() > 0){
                    startActivity(AddOtherCertificateActivity.class);
                }else {
                    startActivity(AddIdCardActivity.class);
                }
            }
        });
    }

    /**
     * Reloads whenever the user comes back to this screen, such as from the add or edit screens,
     * so new entries and changed statuses appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }
}
