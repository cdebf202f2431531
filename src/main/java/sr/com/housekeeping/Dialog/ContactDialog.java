package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sr.com.housekeeping.R;
import sr.com.housekeeping.bean.ServiceMineRes;

/**
 * 联系门面: 门店名称和电话, 点一行拨号
 */
public final class ContactDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;
        private boolean mAutoDismiss;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_menu);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mListLayout = findViewById(R.id.ll_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            mCancelView.setOnClickListener(this);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setList(List<ServiceMineRes.DataBean.StroBean> list) {
            mListLayout.removeAllViews();
            for (ServiceMineRes.DataBean.StroBean store : list) {
                TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_menu, mListLayout, false);
                itemView.setText(store.getName() + "  " + store.getPhone());
                itemView.setTag(store.getPhone());
                itemView.setOnClickListener(this);
                mListLayout.addView(itemView);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss || v == mCancelView && mListener == null) {
                dismiss();
            }
            if (v == mCancelView) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                return;
            }
            getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag())));
        }
    }

    public interface OnListener {

        void onCancel(Dialog dialog);
    }
}
