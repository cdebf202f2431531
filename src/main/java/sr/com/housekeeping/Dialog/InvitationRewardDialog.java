package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sr.com.housekeeping.R;

/**
 * 邀请奖励: 奖励规则列表和关闭按钮
 */
public final class InvitationRewardDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private final LinearLayout mListLayout;
        private boolean mAutoDismiss;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_invitation_reward);
            mListLayout = findViewById(R.id.ll_reward_list);
            findViewById(R.id.tv_reward_close).setOnClickListener(this);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setList(List<String> list) {
            mListLayout.removeAllViews();
            for (String text : list) {
                TextView itemView = new TextView(getContext());
                itemView.setText(text);
                itemView.setPadding(0, 8, 0, 8);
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
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onCancel(Dialog dialog);
    }
}
