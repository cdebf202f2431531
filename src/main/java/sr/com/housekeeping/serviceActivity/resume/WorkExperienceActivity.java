/*
 * Lists the worker's work-experience entries with their review status and links each entry to its
 * edit screen. initData fetches the list and binds type, start and end time, and a status badge.
 * Entries with status 0 have their edit area disabled; entries with any other status open
 * EditWorkExperienceActivity with that entry's ids. onRestart fetches again, so additions and
 * edits show when the user returns.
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

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.WorkExperRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class WorkExperienceActivity extends CommonActivity {

    private RecyclerView rv_experience;
    private TextView add_work_experience;
    private CommonRecyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_experience;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.work_experience;
    }

    @Override
    protected void initData() {

        OkGo.<String>post(Authority.URL + "api/workexperience/list")
                .params("key",Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LUtil.e("工作经历列表---->>> "+ s);

                        WorkExperRes res = GsonManager.getGson(s, WorkExperRes.class);
                        // Only code 1 builds the adapter; otherwise the previous adapter, if any,
                        // stays in place.
                        if (res.getCode() == 1){

                            adapter = new CommonRecyAdapter<WorkExperRes.DataBean.ListBean>(WorkExperienceActivity.this,
                                    R.layout.item_work_exper,res.getData().getList()) {
                                @Override
                                protected void convert(ViewRecyHolder holder, final WorkExperRes.DataBean.ListBean item, int i) {
                                    TextView industry = holder.getView(R.id.industry);
                                    industry.setText(item.getType());

                                    TextView start_time = holder.getView(R.id.start_time);
                                    start_time.setText("开始时间:" + item.getTime1());

                                    TextView end_time = holder.getView(R.id.end_time);
                                    end_time.setText("结束时间:" + item.getTime2());

                                    TextView is_certification = holder.getView(R.id.is_certification);

                                    // Statuses 0, 1 and -1 each get their own label and background
                                    // drawable. Any other value sets neither, so a recycled row
                                    // keeps the badge from its previous item.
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

                                    LinearLayout llEdit = holder.getView(R.id.ll_edit);
                                    // A disabled view gets no click callbacks, so status-0 entries
                                    // cannot be opened for editing. The else branch must re-enable
                                    // the view because a recycled row may still be disabled from
                                    // an earlier status-0 item.
                                    if (item.getStatus() == 0){
                                        llEdit.setEnabled(false);
                                    }else {
                                        llEdit.setEnabled(true);
                                    }

                                    llEdit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent = new Intent(WorkExperienceActivity.this,EditWorkExperienceActivity.class);
                                            // The edit screen gets the entry only through this ids
                                            // extra.
                                            intent.putExtra("ids",item.getIds());
                                            startActivity(intent);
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
        // Vertical list, one row per experience entry.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_experience.setLayoutManager(linearLayoutManager);

        add_work_experience = findViewById(R.id.add_work_experience);
        add_work_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen; the new entry appears through onRestart when the user
                // comes back.
                startActivity(AddWorkExperienceActivity.class);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again and builds a fresh adapter, so status changes, edits and new entries are
        // shown.
        initData();
    }

}
