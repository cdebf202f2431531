/*
 * Shows the wallet balance that the caller passes as the "walletStr" extra and offers three
 * entries: payment details, bank card binding and withdrawal. The withdrawal entry forwards the
 * same balance string to ServiceWithdrawalActivity under the "money" extra.
 */
package sr.com.housekeeping.serviceActivity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;

/**
 * 我的-- servier  钱包界面
 */
public class ServiceWalletActivity extends CommonActivity {

    private TextView money;
    private TextView payment_details; // 支付明细
    private TextView binding_bank_card; // 绑定银行卡
    private TextView withdrawal; // 提现

    /**
     * Raw balance text from the intent; it stays null when the caller supplies no extra, in which
     * case the label shows empty text and null is forwarded.
     */
    private String walletStr;


    @Override
    protected void initData() {
        // Writes to money, so initView must already have assigned that view when initData runs.
        walletStr = getIntent().getStringExtra("walletStr");
        money.setText(walletStr);
    }

    @Override
    protected void initView() {

        money = findViewById(R.id.money);

        payment_details = findViewById(R.id.payment_details);
        payment_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ServicePaymentDetailsActivity.class);
            }
        });

        binding_bank_card = findViewById(R.id.binding_bank_card);
        binding_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ServiceBindBankCardActivity.class);
            }
        });

        withdrawal = findViewById(R.id.withdrawal);
        withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An explicit Intent is built here because the balance has to travel as an extra,
                // which the class-only startActivity helper used by the other entries does not
                // carry.
                Intent intent = new Intent(ServiceWalletActivity.this,ServiceWithdrawalActivity.class);
                intent.putExtra("money",walletStr);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_wallet;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.wallet;
    }
}
