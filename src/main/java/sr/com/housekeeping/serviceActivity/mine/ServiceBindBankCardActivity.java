/*
 * Shows and saves the user's bank card binding. initData posts only the key to savebank. On code 1
 * it fills the cardholder, ID number, bank name and card number from the returned bank record;
 * otherwise it shows the server message. Save posts the bank name, card number and withdrawal
 * password with post_type ok_this to the same endpoint and closes the screen on code 1. onRestart
 * calls initData again, so returning to the screen reloads the stored details.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.BindBankRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 绑定银行卡
 */
public class ServiceBindBankCardActivity extends CommonActivity {

    private TextView the_cardholder;
    private TextView id_number;
    private EditText bank;
    private EditText bank_number;
    /**
     * Sent as payword on save. It is never filled from the reply, so it must be typed in on each
     * visit.
     */
    private EditText withdrawal_password;
    private TextView save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_bind_bank_card;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.binding_bank_card;
    }

    @Override
    protected void initData() {
        // The reply's callback writes to views looked up in initView, so those fields must be set
        // before it arrives.
        PostRequest stringPostRequest = OkGo.post(Authority.URL+"api/workeruser/savebank")
                .params("key",Authority.key());

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("绑定银行卡--->> "+s);
                BindBankRes bindBankRes = GsonManager.getGson(s,BindBankRes.class);
                if (bindBankRes.getCode()==1){
                    // Cardholder and ID number are shown only; the save request never sends them
                    // back.
                    the_cardholder.setText(bindBankRes.getData().getBank().getRealname());
                    id_number.setText(bindBankRes.getData().getBank().getIdcard());
                    bank.setText(bindBankRes.getData().getBank().getBank());
                    bank_number.setText(bindBankRes.getData().getBank().getBank_card());
                }else {
                    ToastUtils.show(bindBankRes.getMsg());
                }
            }
        });
    }

    @Override
    protected void initView() {
        the_cardholder = findViewById(R.id.the_cardholder);
        id_number = findViewById(R.id.id_number);
        bank = findViewById(R.id.bank);
        bank_number = findViewById(R.id.bank_number);
        withdrawal_password = findViewById(R.id.withdrawal_password);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only bank name, card number and payword go with the key and post_type; the
                // cardholder and ID fields are not part of the request.
                PostRequest stringPostRequest = OkGo.post(Authority.URL+"api/workeruser/savebank")
                        .params("key",Authority.key())
                        .params("bank",bank.getText().toString())
                        .params("bank_card",bank_number.getText().toString())
                        .params("payword",withdrawal_password.getText().toString())
                        .params("post_type","ok_this");
                stringPostRequest.execute(new DialogCallback(ServiceBindBankCardActivity.this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("银行卡提交--->>"+s);
                        SaveRes saveRes = GsonManager.getGson(s,SaveRes.class);
                        // Both outcomes show the server message, but only code 1 also closes the
                        // screen.
                        if (saveRes.getCode()==1){
                            finish();
                            ToastUtils.show(saveRes.getMsg());
                        }else {
                            ToastUtils.show(saveRes.getMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back after being stopped, so the binding is
        // fetched again and the fields are overwritten with the server's values.
        initData();
    }
}
