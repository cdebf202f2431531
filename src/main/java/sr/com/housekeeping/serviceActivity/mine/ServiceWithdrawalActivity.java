/*
 * Handles a withdrawal request. The screen shows the bound bank name fetched from the server,
 * takes an amount (or fills in the full balance passed as the "money" extra), then asks for a
 * password in PayPasswordDialog and posts the amount and password to the withdrawal endpoint. The
 * bank lookup runs in initData and again in onRestart, so the name is refreshed when the user
 * comes back from the bank card screen. The listeners share moneyStr and the view fields.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.Dialog.BaseDialog;
import sr.com.housekeeping.Dialog.PayPasswordDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.BindBankRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

//钱包 ---》 提现
public class ServiceWithdrawalActivity extends CommonActivity {

    private EditText number;
    private TextView save; // 确定
    private TextView bank_name; // 银行名称
    private LinearLayout ll_bank; // 绑定银行

    private LinearLayout ll_all_withdraw; // 全部提现
    private EditText withdrawal_password; // 交易密码

    /**
     * Balance text received from the wallet screen; it is used only to fill the amount field.
     */
    private String moneyStr;

    @Override
    protected void initData() {
        moneyStr = getIntent().getStringExtra("money");
        initBank();

    }

    // 获取银行
    private void initBank() {
        // Sends only the key parameter and parses the reply as BindBankRes.
        PostRequest postRequest = OkGo.post(Authority.URL + "api/workeruser/savebank")
                .params("key", Authority.key());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("绑定银行卡--->> " + s);
                BindBankRes bindBankRes = GsonManager.getGson(s, BindBankRes.class);

                // Code 1 with data shows the bank name; code 1 with null data leaves the label as
                // it was; any other code shows the server message and asks the user to bind a
                // card.
                if (bindBankRes.getCode() == 1){
                    if (bindBankRes.getData() != null){
                        bank_name.setText(bindBankRes.getData().getBank().getBank());
                    }
                } else {
                    ToastUtils.show(bindBankRes.getMsg());
                    bank_name.setText("请绑定银行卡");
                }
            }
        });
    }

    @Override
    protected void initView() {

        ll_bank = findViewById(R.id.ll_bank);
        ll_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ServiceBindBankCardActivity.class);
            }
        });

        bank_name = findViewById(R.id.bank_name);
        number = findViewById(R.id.number);
        withdrawal_password = findViewById(R.id.withdrawal_password);
        ll_all_withdraw = findViewById(R.id.ll_all_withdraw);
        ll_all_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the balance text as received, without formatting; if the extra was
                // missing, this sets null and the field shows as empty.
                number.setText(moneyStr);
            }
        });
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is rejected here; any other text, such as "0" or "12.5",
                // goes on to the dialog and to the request unchanged.
                if (TextUtils.isEmpty(number.getText().toString())) {
                    ToastUtils.show("请输入提现金额");
                } else {

                    // 余额提现
                    new PayPasswordDialog.Builder(getActivity())
                            .setTitle("余额提现")
                            .setSubTitle("请输入提现密码")
                            .setMoney("¥ " + number.getText().toString())
                            .setListener(new PayPasswordDialog.OnListener() {
                                @Override
                                public void onCompleted(BaseDialog dialog, String payword) {

                                    // The amount is read from the field again when the password is
                                    // completed, and the password comes from the dialog rather
                                    // than from an on-screen field.
                                    PostRequest postRequest = OkGo.post(Authority.URL + "api/workerlog/withdrawal")
                                            .params("key", Authority.key())
                                            .params("money", number.getText().toString())
                                            .params("payword",payword);
                                    postRequest.execute(new DialogCallback(ServiceWithdrawalActivity.this) {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LUtil.e("提现--->>" + s);
                                            SaveRes saveRes = GsonManager.getGson(s,SaveRes.class);

                                            // On code 1 the screen waits 500 ms, then closes and
                                            // shows the server message; on any other code it stays
                                            // open with the message, so the user can correct the
                                            // input and try again.
                                            if (saveRes.getCode() == 1){
                                                postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                        ToastUtils.show(saveRes.getMsg());
                                                    }
                                                },500);
                                            } else {
                                                ToastUtils.show(saveRes.getMsg());
                                            }
                                        }
                                    });
                                }

                                // Cancelling the dialog sends no request and leaves the entered
                                // amount in place.
                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }

            }
        });
    }

    /**
     * onRestart runs when this stopped screen returns to the foreground, for example after the
     * bank card screen opened from ll_bank, so the bank name is fetched again to pick up a newly
     * bound card.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        initBank();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_withdrawal;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.withdrawal;
    }


}
