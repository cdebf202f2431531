/*
 * Lets the user add one family relation. The grid of relationship choices and the form fields get
 * their values in different ways. On start it posts the key to workerfamily/info, and when the
 * reply code is 1 it fills a three-column grid with the returned relationship strings. Tapping a
 * cell highlights it and stores its text. The contact button asks for READ_CONTACTS, opens
 * ContactActivity for a result, and copies the returned name and phone into the form. Submit posts
 * the chosen relationship plus the name, phone and note fields to workerfamily/add, and the screen
 * closes only when the reply code is 1.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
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
 * @describe: 添加家庭关系
 */
public class AddFamilyActivity extends CommonActivity {
    /**
     * The layout manager is set in initView, but the adapter is attached only later, from the info
     * request's success callback.
     */
    private RecyclerView rv_experience;
    private CommonRecyAdapter homeAdapter;
    /**
     * Position of the highlighted cell. The start value -1 matches no position, so every cell
     * draws in the normal style until the first tap.
     */
    private int currentItem = -1;
    /**
     * Text of the last tapped relationship, posted as "relationship" on submit. It stays null
     * until a cell is tapped.
     */
    private String relationshipStr;
    private EditText name;
    private EditText phone;
    private TextView the_contact;
    private EditText edit_do;
    private TextView submit;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.add_family;
    }

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL+"api/workerfamily/info")
        .params("key", Authority.key())
        .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("初始化--->>"+s);
                FamilyInitRes familyInitRes= GsonManager.getGson(s, FamilyInitRes.class);
                // Only code 1 builds the adapter. Any other code leaves the grid without an
                // adapter and shows no message.
                if (familyInitRes.getCode() ==  1){
                    homeAdapter=new CommonRecyAdapter<String>(getActivity(),R.layout.item_recently,familyInitRes.getData().getRelationship()) {
                        @Override
                        protected void convert(final ViewRecyHolder holder, final String item, final int position) {
                            final TextView textView=holder.getView(R.id.item_tv);
                            textView.setText(item);

                            // Highlight depends only on position. For example, after tapping the
                            // third cell currentItem is 2, so on the next bind only position 2
                            // gets the selected background and main-color text.
                            if (currentItem==position){
                                textView.setBackgroundResource(R.drawable.bg_work_exper_select);
                                textView.setTextColor(getResources().getColor(R.color.main_color_tone));
                            }else {
                                textView.setTextColor(Color.BLACK);
                                textView.setBackgroundResource(R.drawable.bg_work_exper_nomal);
                            }
                            holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is read at click time from the holder instead
                                    // of using the captured position. notifyDataSetChanged then
                                    // rebinds every cell, which clears the old highlight.
                                    currentItem=holder.getLayoutPosition();
                                    notifyDataSetChanged();

                                    // Stores the string captured when this cell was bound, so the
                                    // submitted value matches the highlighted label.
                                    relationshipStr=item;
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
        // Three cells per row, so six relationships fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(gridLayoutManager);

        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        the_contact = findViewById(R.id.the_contact);
        the_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(AddFamilyActivity.this)
                        .permission(Manifest.permission.READ_CONTACTS)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                Intent intent = new Intent(AddFamilyActivity.this, ContactActivity.class);
                                // Request code 1 is sent, but onActivityResult checks only the
                                // result code, not the request code.
                                startActivityForResult(intent, 1);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    ToastUtils.show("授权失败，请手动授予权限");
                                    //如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(AddFamilyActivity.this, denied);
                                } else {
                                    // The permission was not permanently refused, so only a prompt
                                    // is shown and the user can tap again to be asked once more.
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
                // The four values are sent exactly as they stand now, with no checks on this side.
                // The outcome is decided only by the code in the reply.
                OkGo.<String>post(Authority.URL+"api/workerfamily/add")
                .params("key", Authority.key())
                .params("relationship",relationshipStr)
                .params("name", name.getText().toString())
                .params("phone", phone.getText().toString())
                .params("text", edit_do.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SaveRes saveRes=GsonManager.getGson(s,SaveRes.class);
                        // On code 1 the message is shown and the screen closes. Any other code
                        // keeps the screen open with the server's message so the user can edit and
                        // resend.
                        if (saveRes.getCode()== 1){
                            ToastUtils.show(saveRes.getMsg());
                            AddFamilyActivity.this.finish();

                        }else {
                            ToastUtils.show(saveRes.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled pick the result is not RESULT_OK, so the name and phone fields keep what
        // was typed.
        if (resultCode == RESULT_OK) {
            name.setText(data.getStringExtra("return_name"));
            phone.setText(data.getStringExtra("return_phone"));
        }
    }

}
