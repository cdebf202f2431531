/*
 * Loads the worker's saved order intention and the service classification tree from the server,
 * lets the user pick a type and a region through dialogs, and posts the form back. The load
 * callback fills the classification list that TypeDialog shows. If a saved intention exists, the
 * callback also prefills the three fields and recovers type_id by matching the saved type name
 * against sub-category names. type_id and cityStr are shared by the load callback, both dialog
 * listeners and the submit request, which sends whatever they hold at the moment of the click.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.app.Dialog;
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

import sr.com.housekeeping.Dialog.AddressDialog;
import sr.com.housekeeping.Dialog.TypeDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.IntentionRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class IntentionActivity extends CommonActivity {

    /**
     * Classification tree handed to TypeDialog; it starts empty and is only filled by the load
     * callback, so the dialog gets an empty list if opened before the response arrives.
     */
    private List<IntentionRes.DataBean.ClassificationBean> list = new ArrayList<>();
    private TextView select_type,select_city,submit;
    /**
     * Category id sent as intention_type; it stays at the int default of 0 until a saved type is
     * matched or the user picks one.
     */
    private int type_id;
    /**
     * Region text sent as intention_city; it is null until the saved value loads or the address
     * dialog returns a choice.
     */
    private String cityStr;
    private EditText edit_do;
    private IntentionRes res;
    private boolean state = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intention;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.intention;
    }

    @Override
    protected void initData() {

        // Only the auth key is posted; the response carries both the classification tree and the
        // worker's saved info.
        OkGo.<String>post(Authority.URL + "api/workerintention/list")
                .params("key",Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        LUtil.e("接单意向初始化--->>" + s);
                        res = GsonManager.getGson(s,IntentionRes.class);

                        // Only code 1 counts as success; any other code leaves the list empty and
                        // the form blank.
                        if (res.getCode() == 1){

                            list.addAll(res.getData().getClassification());

                            // Info is null when nothing has been saved yet; then type_id stays 0
                            // and cityStr stays null.
                            if (res.getData().getInfo() != null) {

                                // Copying the saved region into cityStr means a submit without
                                // reopening the address dialog resends the same region.
                                cityStr = res.getData().getInfo().getIntention_city2();

                                select_city.setText(res.getData().getInfo().getIntention_city2());

                                edit_do.setText(res.getData().getInfo().getIntention_content());

                                select_type.setText(res.getData().getInfo().getIntention_type());

                                // Scans every sub-item of every category and takes the c_id of the
                                // one whose c_name equals the saved type text. With several
                                // matches the last one wins, and with none type_id is left
                                // unchanged. Example: saved type "B" matching a sub-item with c_id
                                // 12 sets type_id to 12.
                                for (int i = 0; i < res.getData().getClassification().size(); i++) {

                                    for (int j = 0; j < res.getData().getClassification().get(i).getList().size(); j++) {

                                        if (res.getData().getInfo().getIntention_type().equals(res.getData().getClassification().get(i).getList().get(j).getC_name())){
                                            type_id = res.getData().getClassification().get(i).getList().get(j).getC_id();

                                        }
                                    }


                                }
                            }

                        }
                    }
                });


    }

    @Override
    protected void initView() {

        select_type = findViewById(R.id.select_type);
        select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new TypeDialog.Builder(IntentionActivity.this)
                        .setTitle("选择接单类型")
                        .setList(list)
                        .setListener(new TypeDialog.OnListener() {
                    @Override
                    public void onSelected(Dialog dialog, String category, String subCategory, int c_id) {
                        // Only c_id is kept for the request; the label is display text, e.g.
                        // category "A" and sub-category "B" show as "A - B".
                        select_type.setText(category + " - "+ subCategory);
                        type_id = c_id;
                        LUtil.e("选择接单类型-- >> " + type_id);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();

            }
        });

        select_city = findViewById(R.id.select_city);
        select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddressDialog.Builder(IntentionActivity.this)
                        .setTitle("选择地区")
                        .setListener(new AddressDialog.OnListener() {
                    @Override
                    public void onSelected(Dialog dialog, String province, String city, String area) {
                        // The three parts are joined with no separator, and this same joined
                        // string is what gets sent as intention_city.
                        select_city.setText(province + city + area);
                        cityStr = province + city + area;
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                }).show();

            }
        });
        edit_do = findViewById(R.id.edit_do);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads type_id, the edit text and cityStr at click time, so the latest dialog
                // choices or loaded values are sent.
                OkGo.<String>post(Authority.URL + "api/workerintention/add")
                        .params("key",Authority.key())
                        .params("intention_type",type_id)
                        .params("intention_content",edit_do.getText().toString())
                        .params("intention_city",cityStr)
                        .execute(new DialogCallback(IntentionActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {

                                LUtil.e("接单意向---->>> " + s);
                                SaveRes res = GsonManager.getGson(s, SaveRes.class);

                                // On success the message toast and finish() run 500 ms later; on
                                // failure the screen stays open so the user can correct and
                                // resend.
                                if (res.getCode() == 1){
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(res.getMsg());
                                            finish();
                                        }
                                    },500);

                                }else {
                                    ToastUtils.show(res.getMsg());
                                }
                            }
                        });
            }
        });
    }

}
