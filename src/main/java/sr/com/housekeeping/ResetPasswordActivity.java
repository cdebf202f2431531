package sr.com.housekeeping;

import android.view.View;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 修改登录密码: 原密码, 新密码, 确认新密码
 */
public class ResetPasswordActivity extends CommonActivity {

    private EditText old_password;
    private EditText new_password;
    private EditText confirm_password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.reset_password;
    }

    @Override
    protected void initView() {
        old_password = findViewById(R.id.old_password);
        new_password = findViewById(R.id.new_password);
        confirm_password = findViewById(R.id.confirm_password);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!new_password.getText().toString().equals(confirm_password.getText().toString())) {
                    ToastUtils.show("两次输入的密码不一致");
                    return;
                }
                OkGo.<String>post(Authority.URL + "api/user/resetpwd")
                        .params("key", Authority.key())
                        .params("password", old_password.getText().toString())
                        .params("new_password", new_password.getText().toString())
                        .execute(new DialogCallback(ResetPasswordActivity.this) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("修改登录密码--->> " + s);
                                SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                ToastUtils.show(res.getMsg());
                                if (res.getCode() == 1) {
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void initData() {

    }
}
