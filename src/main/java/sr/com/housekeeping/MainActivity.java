package sr.com.housekeeping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

/**
 * 启动页: 按登录的身份进入用户端或阿姨端, 没有登录去登录
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV kv = MMKV.defaultMMKV();
        if (kv.decodeBool("userLogin")) {
            UserMainActivity.start(this, 0);
        } else if (kv.decodeBool("serviceLogin")) {
            ServiceMainActivity.start(this, 0);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
