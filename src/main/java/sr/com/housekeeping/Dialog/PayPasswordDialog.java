package sr.com.housekeeping.Dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sr.com.housekeeping.R;

/**
 * 支付密码对话框: 数字键盘输入 6 位密码, 输满即回调
 */
public final class PayPasswordDialog {

    private static final int PASSWORD_LENGTH = 6;

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private static final int[] KEY_IDS = {
                R.id.tv_pay_key_0, R.id.tv_pay_key_1, R.id.tv_pay_key_2, R.id.tv_pay_key_3, R.id.tv_pay_key_4,
                R.id.tv_pay_key_5, R.id.tv_pay_key_6, R.id.tv_pay_key_7, R.id.tv_pay_key_8, R.id.tv_pay_key_9};
        private static final int[] PASSWORD_IDS = {
                R.id.tv_pay_password_1, R.id.tv_pay_password_2, R.id.tv_pay_password_3,
                R.id.tv_pay_password_4, R.id.tv_pay_password_5, R.id.tv_pay_password_6};

        private final TextView mTitleView;
        private final TextView mSubTitleView;
        private final TextView mMoneyView;
        private final ImageView mCloseView;
        private final TextView mDeleteView;
        private final TextView[] mPasswordViews = new TextView[PASSWORD_LENGTH];
        private final StringBuilder mPassword = new StringBuilder();
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_pay_password);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleView = findViewById(R.id.tv_pay_title);
            mSubTitleView = findViewById(R.id.tv_pay_sub_title);
            mMoneyView = findViewById(R.id.tv_pay_money);
            mCloseView = findViewById(R.id.iv_pay_close);
            mDeleteView = findViewById(R.id.tv_pay_key_delete);
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                mPasswordViews[i] = findViewById(PASSWORD_IDS[i]);
            }
            for (int i = 0; i < KEY_IDS.length; i++) {
                View keyView = findViewById(KEY_IDS[i]);
                keyView.setTag(String.valueOf(i));
                keyView.setOnClickListener(this);
            }
            mCloseView.setOnClickListener(this);
            mDeleteView.setOnClickListener(this);
        }

        public Builder setTitle(String text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setSubTitle(String text) {
            mSubTitleView.setText(text);
            return this;
        }

        public Builder setMoney(String text) {
            mMoneyView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == mCloseView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                return;
            }
            if (v == mDeleteView) {
                if (mPassword.length() > 0) {
                    mPassword.deleteCharAt(mPassword.length() - 1);
                }
            } else if (mPassword.length() < PASSWORD_LENGTH) {
                mPassword.append((String) v.getTag());
            }
            // 已输入的位显示圆点
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                mPasswordViews[i].setText(i < mPassword.length() ? "●" : "");
            }
            if (mPassword.length() == PASSWORD_LENGTH) {
                dismiss();
                if (mListener != null) {
                    mListener.onCompleted(getDialog(), mPassword.toString());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 输满 6 位密码后回调
         */
        void onCompleted(BaseDialog dialog, String password);

        void onCancel(BaseDialog dialog);
    }
}
