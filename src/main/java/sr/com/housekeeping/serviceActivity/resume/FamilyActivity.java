/*
 * Lists the worker's family members and opens the editor or the add screen from there. initData
 * posts to the workerfamily list endpoint. Each returned member is bound to a row showing name and
 * relationship, a phone value and a review-status badge. Rows under review have their edit area
 * disabled, and the other rows open EditFamilyActivity with the member's ids. onRestart calls
 * initData again, so coming back from the edit or add screen rebuilds the list.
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
import sr.com.housekeeping.bean.FamilyRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 家庭成员
 */
public class FamilyActivity extends CommonActivity {

    private RecyclerView rv_experience;
    private CommonRecyAdapter adapter;
    private TextView add_work_experience;

    @Override
    protected void initData() {

        OkGo.<String>post(Authority.URL+"api/workerfamily/list")
                .params("key",Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("家庭成员列表---->>> "+body);
                        FamilyRes res = GsonManager.getGson(body, FamilyRes.class);
                        if (res.getCode()==1){
                            // Each successful load builds a new adapter and replaces the old one,
                            // so the rows follow the latest response.
                            adapter = new CommonRecyAdapter<FamilyRes.DataBean.ListBean>(FamilyActivity.this, R.layout.item_certi, res.getData().getList()) {

                                @Override
                                protected void convert(ViewRecyHolder holder, FamilyRes.DataBean.ListBean item, int position) {
                                    TextView industry = holder.getView(R.id.industry);
                                    industry.setText(item.getName()+"     "+item.getRelationship());
                                    TextView start_time = holder.getView(R.id.start_time);
                                    start_time.setText(item.getPhone2());

                                    TextView is_certification = holder.getView(R.id.is_certification);
                                    // Per the labels, status 0 is awaiting review, 1 is approved
                                    // and -1 is rejected. Any other value sets neither text nor
                                    // background here.
                                    if (item.getStatus()==0){
                                        is_certification.setText("待审核");
                                        is_certification.setBackgroundResource(R.drawable.bg_shenhez);
                                    }else if (item.getStatus()==1){
                                        is_certification.setText("审核通过");
                                        is_certification.setBackgroundResource(R.drawable.bg_certification);
                                    }else if (item.getStatus()==-1){
                                        is_certification.setText("审核未通过");
                                        is_certification.setBackgroundResource(R.drawable.bg_wtg);
                                    }


                                    LinearLayout ll_edit = holder.getView(R.id.ll_edit);
                                    // A record awaiting review cannot be edited, because the
                                    // disabled layout does not deliver clicks. Approved and
                                    // rejected records stay editable.
                                    if (item.getStatus()==0){
                                        ll_edit.setEnabled(false);
                                    }else {
                                        ll_edit.setEnabled(true);
                                    }
                                    ll_edit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(FamilyActivity.this,EditFamilyActivity.class);
                                            // EditFamilyActivity reads this ids extra with a
                                            // default of 0, and uses it to load and to save the
                                            // member.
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
        //线形布局管理器  设置布局方向 默认为纵向
        LinearLayoutManager manager=  new LinearLayoutManager(getActivity());
//设置为纵向排列
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_experience.setLayoutManager(manager);

        add_work_experience = findViewById(R.id.add_work_experience);
        add_work_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new member shows up after returning, through the reload in onRestart.
                startActivity(AddFamilyActivity.class);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    protected int getLayoutId() {
        // Layout for this screen, returned to CommonActivity.
        return R.layout.activity_family;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.family;
    }
}
