/*
 * A picker that lists service categories with collapsible sub-category lists and returns the
 * choice to the activity that opened it. initData fetches the tree, and each group row builds its
 * own sub-list adapter. Tapping a group that has children toggles its sub-list and rotates its
 * arrow. Tapping a childless group, or any sub-item, sets RESULT_OK with return_cid, return_c_name
 * and return_service_item and finishes.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.ServiceClazzRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.AnimationUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class ServiceClazzActivity extends CommonActivity {

    private RecyclerView rv;
    private CommonRecyAdapter adapter;
    private ServiceClazzRes res;
    private boolean state = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_clazz;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.service_clazz;
    }

    @Override
    protected void initData() {

        OkGo.<String>post(Authority.URL + "api/workercertificate/classification")
                .params("key",Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("服务分类--->>" + s);
                        res = GsonManager.getGson(s,ServiceClazzRes.class);

                        // Only code 1 fills the list; otherwise the screen stays empty.
                        if (res.getCode() == 1){
                            adapter = new CommonRecyAdapter<ServiceClazzRes.DataBean.ClassificationBean>(ServiceClazzActivity.this,
                                    R.layout.item_ser_clazz,res.getData().getClassification()) {
                                @Override
                                protected void convert(ViewRecyHolder holder,final ServiceClazzRes.DataBean.ClassificationBean item,
                                                       int i) {
                                    // Declared final because the group click listener below uses
                                    // these views.
                                    final TextView group_tv = holder.getView(R.id.group_tv);
                                    group_tv.setText(item.getC_name());
                                    final ImageView img = holder.getView(R.id.img);
                                    final RecyclerView sub_rv = holder.getView(R.id.sub_rv);

                                    // Each group row gets its own layout manager and sub-adapter
                                    // on every bind, built from that group's list.
                                    sub_rv.setLayoutManager(new LinearLayoutManager(ServiceClazzActivity.this));

                                    sub_rv.setAdapter(new CommonRecyAdapter<ServiceClazzRes.DataBean.ClassificationBean.ListBean>(ServiceClazzActivity.this,
                                            R.layout.item_ser_clazz_sub,item.getList()) {
                                        @Override
                                        protected void convert(ViewRecyHolder holder,final ServiceClazzRes.DataBean.ClassificationBean.ListBean sub_item, int position) {
                                            holder.setText(R.id.sub_tv,sub_item.getC_name());

                                            holder.setOnClickListener(R.id.sub_tv, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    // For a sub-item the returned id and service item
                                                    // come from the sub-item, while return_c_name is the
                                                    // parent group's name. Example: group "A" with
                                                    // sub-item "B" (c_id 7) returns 7, "A" and "B".
                                                    Intent intent = new Intent();
                                                    intent.putExtra("return_cid",sub_item.getC_id());
                                                    intent.putExtra("return_c_name",item.getC_name());
                                                    intent.putExtra("return_service_item",sub_item.getC_name());
                                                    setResult(RESULT_OK,intent);

                                                    finish();

                                                }
                                            });

                                        }
                                    });


                                    holder.setOnClickListener(R.id.ll_group, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Groups with at least one sub-category only expand or
                                            // collapse; nothing is returned until a sub-item is
                                            // tapped.
                                            if (item.getList().size() > 0){//有子分类
                                                // The sub-list's current visibility decides the
                                                // direction, so the view itself records whether the
                                                // group is open.
                                                if (sub_rv.getVisibility() == View.VISIBLE){//展开状态
                                                    // 到指定的位置 关闭动画
                                                    AnimationUtil.collapse(sub_rv,group_tv,item.getC_name());
                                                    // Rotation is set to an absolute angle, 0 when
                                                    // closed and 90 when open, over 500 ms, so repeated
                                                    // taps never build up extra rotation.
                                                    img.animate().setDuration(500).rotation(0).start();
                                                    state = false;
                                                }else {//关闭
                                                    AnimationUtil.expand(sub_rv,group_tv,item.getC_name());
                                                    img.animate().setDuration(500).rotation(90).start();
                                                    state = true;
                                                }
                                            }else {//无子分类-直接获取分类id
                                                // A childless group returns its own id and name,
                                                // with an empty string rather than a missing extra
                                                // for the service item, so the caller reads ""
                                                // instead of null.
                                                Intent intent = new Intent();
                                                intent.putExtra("return_cid",item.getC_id());
                                                intent.putExtra("return_c_name",item.getC_name());
                                                intent.putExtra("return_service_item","");
                                                setResult(RESULT_OK,intent);

                                                finish();

                                            }

                                        }
                                    });

                                }
                            };

                            rv.setAdapter(adapter);
                        }

                    }
                });

    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        // The default LinearLayoutManager orientation is vertical, so groups stack top to bottom.
        rv.setLayoutManager(new LinearLayoutManager(this));
     }

}
