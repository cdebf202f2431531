/*
 * Loads and saves the user's bank card details. initData posts only the key to api/user/savebank
 * and, when the code is 1, fills five of the six inputs from data.bank; the withdrawal password
 * input stays empty. The save button posts all six inputs plus post_type "ok_this" to the same
 * URL. A code of 1 closes the screen, and any other code keeps it open; the server's msg is shown
 * as a toast in both cases.
 */
package sr.com.housekeeping.userActivity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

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

/*绑定银行卡*/
public class UserBindBankCardActivity extends CommonActivity {

    /**
     * Each input maps to a request parameter of the save call: the_cardholder to realname,
     * id_number to idcard, bank_number to bank_card and withdrawal_password to payword.
     */
    private EditText the_cardholder, id_number,bank, bank_name, bank_number, withdrawal_password;
    private TextView save;

    @Override
    protected void initData() {
        OkGo.post(Authority.URL + "api/user/savebank")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        LUtil.e("用户绑定银行卡--->> " + json);
                        // When the code is 1, getData() and getBank() are read without null
                        // checks, so a reply with code 1 must carry a bank object.
                        BindBankRes bindBank = GsonManager.getGson(json, BindBankRes.class);
                        if (bindBank.getCode() == 1) {
                            the_cardholder.setText(bindBank.getData().getBank().getRealname());
                            id_number.setText(bindBank.getData().getBank().getIdcard());
                            bank.setText(bindBank.getData().getBank().getBank());
                            bank_name.setText(bindBank.getData().getBank().getBank_name());
                            bank_number.setText(bindBank.getData().getBank().getBank_card());
                        }
                    }
                });

    }

    @Override
    protected void initView() {
        the_cardholder = findViewById(R.id.the_cardholder);
        id_number = findViewById(R.id.id_number);
        bank = findViewById(R.id.bank);
        bank_name = findViewById(R.id.bank_name);
        bank_number = findViewById(R.id.bank_number);
        withdrawal_password = findViewById(R.id.withdrawal_password);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent exactly as typed; nothing is checked on the device before
                // posting, and empty fields go out as empty strings.
                OkGo.post(Authority.URL + "api/user/savebank")
                        .params("key", Authority.key())
                        .params("realname", the_cardholder.getText().toString())
                        .params("idcard", id_number.getText().toString())
                        .params("bank", bank.getText().toString())
                        .params("bank_name", bank_name.getText().toString())
                        .params("bank_card", bank_number.getText().toString())
                        .params("payword", withdrawal_password.getText().toString())
                        .params("post_type", "ok_this")
                        .execute(new DialogCallback(UserBindBankCardActivity.this) {
                            @Override
                            public void onSuccess(String json, Call call, Response response) {
                                LUtil.e("用户银行卡提交--->>" + json);
                                SaveRes saveRes = GsonManager.getGson(json, SaveRes.class);
                                if (saveRes.getCode() == 1) {
                                    finish();
                                    ToastUtils.show(saveRes.getMsg());
                                } else {
                                    ToastUtils.show(saveRes.getMsg());
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_bind_bank_card;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.binding_bank_card;
    }


}
