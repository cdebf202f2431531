/*
 * Edits one family member record, identified by the ids intent extra. initData posts that id to
 * the workerfamily info endpoint. On code 1 it fills the name, phone and note fields and builds a
 * three-column grid of relationship options, with the saved one highlighted. currentItem and
 * relationshipStr hold the current choice and are shared by the loader, the grid's click handler
 * and the submit request. The contact link asks for READ_CONTACTS and then opens ContactActivity
 * for a result that fills name and phone. Submit posts every value plus ids to the workerfamily
 * add endpoint and closes the screen when the server answers code 1.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.FamilyInitRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 编辑家庭成员
 */
public class EditFamilyActivity extends CommonActivity {
    private RecyclerView rv_experience;
    private CommonRecyAdapter homeAdapter;
    /**
     * Index of the highlighted relationship cell. At -1 no position matches, so every cell draws
     * unselected.
     */
    private int currentItem=-1;
    /**
     * Relationship text sent on submit. It stays null until the loaded record matches an option or
     * the user taps one.
     */
    private String relationshipStr;
    private EditText name,phone,edit_do;
    private TextView the_contact,submit;
    /**
     * Record id from the intent, 0 when the extra is absent. It is sent with both the load request
     * and the save request.
     */
    private int ids;

    @Override
    protected void initData() {
        ids = getIntent().getIntExtra("ids", 0);

        OkGo.<String>post(Authority.URL+"api/workerfamily/info")
                .params("key",Authority.key())
                .params("ids",ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("初始化--->>" + body);
                        FamilyInitRes res = GsonManager.getGson(body, FamilyInitRes.class);
                        // Only code 1 fills the form. Any other code leaves the fields as they
                        // were and sets no grid adapter.
                        if (res.getCode() == 1) {
                            name.setText(res.getData().getInfo().getName());
                            phone.setText(res.getData().getInfo().getPhone());
                            edit_do.setText(res.getData().getInfo().getText());

                            // Compares every option with the saved relationship and does not stop
                            // at the first hit. If options 1 and 3 both match, currentItem ends at
                            // 3.
                            for (int i = 0; i < res.getData().getRelationship().size(); i++) {
                                if (res.getData().getInfo().getRelationship().equals(res.getData().getRelationship().get(i).toString())) {
                                    currentItem = i;
                                    relationshipStr = res.getData().getRelationship().get(i);
                                }
                            }
                            homeAdapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_recently, res.getData().getRelationship()
                            ) {

                                @Override
                                protected void convert(ViewRecyHolder holder, String item, int position) {
                                    TextView mytv = holder.getView(R.id.item_tv);
                                    mytv.setText(item);
                                    // Highlighting depends only on currentItem, so a recycled cell
                                    // is repainted correctly on every bind.
                                    if (currentItem == position) {
                                        mytv.setBackgroundResource(R.drawable.bg_work_exper_select);
                                        mytv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    } else {
                                        mytv.setTextColor(Color.BLACK);
                                        mytv.setBackgroundResource(R.drawable.bg_work_exper_nomal);
                                    }

                                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //获取子条目的位置，记为选中项并刷新
                                            currentItem = holder.getLayoutPosition();
                                            // Rebinding all cells is what removes the highlight
                                            // from the previously chosen one. The bound item is
                                            // the text at the tapped position, so relationshipStr
                                            // and currentItem stay in step.
                                            notifyDataSetChanged();
                                            relationshipStr = item;
                                        }
                                    });

                                }
                            };

                            rv_experience.setAdapter(homeAdapter);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        rv_experience = findViewById(R.id.rv_experience);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(manager);

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        the_contact = findViewById(R.id.the_contact);
        the_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On grant, ContactActivity is opened with request code 1. onActivityResult checks
                // only the result code, not this request code.
                XXPermissions.with(EditFamilyActivity.this)
                        // 申请单个权限
                        .permission(Permission.READ_CONTACTS)
                         .request(new OnPermission() {
                             @Override
                             public void hasPermission(List<String> granted, boolean all) {
                                 Intent intent =new Intent(EditFamilyActivity.this,ContactActivity.class);
                                 startActivityForResult(intent,1);
                             }

                             @Override
                             public void noPermission(List<String> denied, boolean never) {
                                 // never is true after a permanent denial. In that case the system
                                 // permission page is opened for the denied permissions; otherwise
                                 // only a toast asks for the permission.
                                 if (never) {
                                     // 被永久拒绝授权，请手动授予权限
                                     ToastUtils.show("授权失败，请手动授予权限");
                                     // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                     XXPermissions.startPermissionActivity(EditFamilyActivity.this, denied);
                                 } else {
                                     ToastUtils.show("请先授予权限");
                                 }
                             }
                         });
            }
        });
        edit_do = findViewById(R.id.edit_do);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the texts and the selection as they stand when the button is tapped. The
                // screen closes only on code 1; otherwise the server message is shown and the form
                // stays open for another try.
                OkGo.<String>post(Authority.URL+"api/workerfamily/add")
                        .params("key",Authority.key())
                        .params("relationship",relationshipStr)
                        .params("name",name.getText().toString())
                        .params("phone",phone.getText().toString())
                        .params("text",edit_do.getText().toString())
                        .params("ids",ids)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                SaveRes res = GsonManager.getGson(body, SaveRes.class);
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
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which ContactActivity's select button sets, overwrites the typed name
        // and phone. Backing out of the contact list returns RESULT_CANCELED and leaves the fields
        // unchanged.
        if (resultCode == RESULT_OK) {
            name.setText(data.getStringExtra("return_name"));
            phone.setText(data.getStringExtra("return_phone"));
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout for this screen, returned to CommonActivity.
        return R.layout.activity_edit_family;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.edit_family;
    }
}
