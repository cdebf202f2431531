/*
 * Settings screen with two actions: opening the password change screen, and logging out by
 * deleting the stored login entries from the default MMKV store and then opening LoginActivity.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import sr.com.housekeeping.LoginActivity;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;

// 我的 ---》设置
public class ServiceSettingActivity extends CommonActivity {

    private TextView modify_password; //修改密码
    private TextView submit;

    /**
     * The default MMKV instance is process-wide storage, so keys removed here are gone for any
     * other code that reads the same store.
     */
    private MMKV kv = MMKV.defaultMMKV();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_setting;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        modify_password = findViewById(R.id.modify_password);
        modify_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ModifyPasswordaActivity.class);
            }
        });

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three entries are removed before navigating away, so the login screen starts
                // with none of them stored.
                kv.removeValueForKey("serviceLogin");
                kv.removeValueForKey("userLogin");

                kv.removeValueForKey("key");

                startActivityFinish(LoginActivity.class);
                finishAll();
            }
        });
    }
}
