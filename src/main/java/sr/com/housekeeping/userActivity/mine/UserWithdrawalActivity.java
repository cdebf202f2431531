/*
 * Shows the withdrawal page: initView finds the views and gives rv_money a horizontal layout, then
 * initData shows the balance passed in the "money" extra and posts the same recharge query that
 * the wallet page uses. initData writes to the money view, so it depends on initView having run
 * first.
 */
package sr.com.housekeeping.userActivity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.LUtil;

/**
 * 我的钱包__提现
 */
public class UserWithdrawalActivity extends CommonActivity {
    private TextView money;
    private TextView save;
    private String moneyStr;
    private RecyclerView rv_money;
    private CommonRecyAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_withdrawal;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.withdrawal;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the extra is missing, moneyStr is null and the balance view is shown empty.
        moneyStr = intent.getStringExtra("money");
        money.setText(moneyStr);
        initMoney();
    }

    private void initMoney() {
        // Sends only the key, and the reply is written to the log without being parsed.
        OkGo.<String>post(Authority.URL + "api/member/recharge")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("充值页面显示--->>" + s);
                    }
                });
    }

    @Override
    protected void initView() {
        rv_money = findViewById(R.id.rv_money);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_money.setLayoutManager(manager);
        money = findViewById(R.id.money);  //余额
        save = findViewById(R.id.save);
    }
}
