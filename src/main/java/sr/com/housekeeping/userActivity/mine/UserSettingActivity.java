/*
 * Settings screen with two actions: open the password-change screen, or log out. Logging out
 * removes the serviceLogin, userLogin and key entries from MMKV, starts LoginActivity and then
 * calls finishAll.
 */
package sr.com.housekeeping.userActivity.mine;

import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import sr.com.housekeeping.LoginActivity;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.serviceActivity.mine.ModifyPasswordaActivity;

/*用户设置*/
public class UserSettingActivity extends CommonActivity {
    private TextView modify_password,submit;
    /**
     * kv is the default MMKV instance; logging out removes its entries.
     */
    private MMKV kv=MMKV.defaultMMKV();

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
                // All three entries are removed before LoginActivity starts, so the login screen
                // opens with them already gone.
                kv.removeValueForKey("serviceLogin");
                kv.removeValueForKey("userLogin");
                kv.removeValueForKey("key");
                startActivityFinish(LoginActivity.class);
                finishAll();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.setting;
    }

    @Override
    protected void initData() {

    }
}
