/*
 * Changes the payment password through three requests that post to the same changepwd endpoint and
 * differ only by post_type. initData sends just the key and, on code 1, puts the returned phone
 * number into a read-only field. The send-code button posts post_type phone_code to request a
 * verification code. The submit button posts ok_this with the code, the new password and the ID
 * card number, and closes the screen on success.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.PhoneRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.CountdownView;

/**
 * 修改支付密码
 */
public class ModifyPasswordaActivity extends CommonActivity {

    private EditText id_card;
    private EditText phone;
    private EditText code;
    private TextView submit;
    private EditText reset_pwd;
    private CountdownView btn_mobile_send;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_passworda;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.modify_password;
    }

    @Override
    protected void initView() {

        id_card = findViewById(R.id.id_card);
        phone = findViewById(R.id.phone);
        // The phone field only displays the number fetched in initData; turning off focus stops it
        // from being edited.
        phone.setFocusable(false);
        phone.setFocusableInTouchMode(false);
        code = findViewById(R.id.code);
        reset_pwd = findViewById(R.id.reset_pwd);
        btn_mobile_send = findViewById(R.id.btn_mobile_send);
        btn_mobile_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request carries only the key and post_type; no phone number is sent
                // with it.
                PostRequest stringPostRequest = OkGo.post(Authority.URL + "api/workeruser/changepwd")
                        .params("key", Authority.key())
                        .params("post_type", "phone_code");

                stringPostRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        SaveRes saveRes = new Gson().fromJson(s, SaveRes.class);
                        // On code 1 the server message is shown. On any other code the countdown
                        // button is reset so it can be tapped again.
                        if (saveRes.getCode() == 1) {
                            ToastUtils.show(saveRes.getMsg());
                        } else {
                            btn_mobile_send.resetState();
                        }
                    }
                });
            }
        });

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // password and password2 are both read from the single reset_pwd field, so the
                // confirmation always equals the entry.
                PostRequest stringPostRequest = OkGo.post(Authority.URL + "api/workeruser/changepwd")
                        .params("key", Authority.key())
                        .params("post_type", "ok_this")
                        .params("code", code.getText().toString())
                        .params("password", reset_pwd.getText().toString())
                        .params("password2", reset_pwd.getText().toString())
                        .params("idcard", id_card.getText().toString());
                stringPostRequest.execute(new DialogCallback(ModifyPasswordaActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("修改支付密码---->>> " + s);
                        final SaveRes res = GsonManager.getGson(s,SaveRes.class);
                        // Only code 1 closes the screen; any other code keeps it open with the
                        // server message.
                        if (res.getCode()==1){
                            // The close and its toast run 500 ms later. res is final so that the
                            // delayed task can read its message.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                    ToastUtils.show(res.getMsg());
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

    @Override
    protected void initData() {

        // With no post_type, the reply is read as a PhoneRes and used only to fill the phone
        // field.
        PostRequest stringPostRequest = OkGo.post(Authority.URL+"api/workeruser/changepwd")
                .params("key",Authority.key());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("获取手机号--->>> "+s);
                PhoneRes phoneRes = GsonManager.getGson(s,PhoneRes.class);
                if (phoneRes.getCode()==1){
                    phone.setText(phoneRes.getData().getPhone());
                }
            }
        });
    }
}
