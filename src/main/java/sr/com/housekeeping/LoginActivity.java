package sr.com.housekeeping;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

import okhttp3.Call;
import okhttp3.Response;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.LoginRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 登录: 手机号 + 密码
 */
public class LoginActivity extends CommonActivity {

    private EditText phone;
    private EditText password;
    private TextView login;

    private MMKV kv = MMKV.defaultMMKV();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(phone.getText().toString())) {
                    ToastUtils.show("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password.getText().toString())) {
                    ToastUtils.show("请输入密码");
                    return;
                }
                OkGo.<String>post(Authority.URL + "api/user/login")
                        .params("phone", phone.getText().toString())
                        .params("password", password.getText().toString())
                        .execute(new DialogCallback(LoginActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("登录--->> " + s);
                                LoginRes res = GsonManager.getGson(s, LoginRes.class);
                                if (res.getCode() != 1) {
                                    ToastUtils.show(res.getMsg());
                                    return;
                                }
                                kv.encode("key", res.getData().getKey());
                                if ("service".equals(res.getData().getType())) {
                                    kv.encode("serviceLogin", true);
                                    ServiceMainActivity.start(getActivity(), 0);
                                } else {
                                    kv.encode("userLogin", true);
                                    UserMainActivity.start(getActivity(), 0);
                                }
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {

    }
}
