package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.com.housekeeping.R;
import sr.com.housekeeping.bean.CouponsRes;

/**
 * 优惠券对话框: 勾选可使用的优惠券后确定
 */
public final class CouponDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private final TextView mTitleView;
        private final LinearLayout mListLayout;
        private final TextView mConfirmView;
        private final TextView mCancelView;
        private final List<CheckBox> mChecks = new ArrayList<>();
        private List<CouponsRes.DataBean.ListBean> mList = new ArrayList<>();
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_coupon);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleView = findViewById(R.id.tv_coupon_title);
            mListLayout = findViewById(R.id.ll_coupon_list);
            mConfirmView = findViewById(R.id.tv_coupon_confirm);
            mCancelView = findViewById(R.id.tv_coupon_cancel);
            mConfirmView.setOnClickListener(this);
            mCancelView.setOnClickListener(this);
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setList(List<CouponsRes.DataBean.ListBean> list) {
            mList = list;
            mListLayout.removeAllViews();
            mChecks.clear();
            for (CouponsRes.DataBean.ListBean item : list) {
                CheckBox check = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_coupon, mListLayout, false);
                check.setText("¥" + item.getMoney() + "  满" + item.getSy_money() + "元可用  " + item.getEndtime() + "到期");
                mChecks.add(check);
                mListLayout.addView(check);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mListener == null) {
                dismiss();
            } else if (v == mCancelView) {
                mListener.onCancel(getDialog());
            } else {
                List<CouponsRes.DataBean.ListBean> selected = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < mChecks.size(); i++) {
                    if (mChecks.get(i).isChecked()) {
                        selected.add(mList.get(i));
                        ids.add(String.valueOf(mList.get(i).getId()));
                    }
                }
                mListener.onSelected(getDialog(), selected, ids);
            }
        }
    }

    public interface OnListener {

        /** 选中的优惠券和它们的 id */
        void onSelected(Dialog dialog, List<CouponsRes.DataBean.ListBean> data, List<String> ids);

        void onCancel(Dialog dialog);
    }
}
