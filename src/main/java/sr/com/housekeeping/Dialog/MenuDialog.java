package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sr.com.housekeeping.R;

/**
 * 菜单对话框: 一列选项和取消按钮
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> implements View.OnClickListener {

        private final LinearLayout mListLayout;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_menu);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mListLayout = findViewById(R.id.ll_menu_list);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            mCancelView.setOnClickListener(this);
        }

        public Builder setCancel(String text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setList(List<String> list) {
            mListLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < list.size(); i++) {
                TextView itemView = (TextView) inflater.inflate(R.layout.item_dialog_menu, mListLayout, false);
                itemView.setText(list.get(i));
                itemView.setTag(i);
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
            dismiss();
            if (mListener == null) {
                return;
            }
            if (v == mCancelView) {
                mListener.onCancel(getDialog());
            } else {
                mListener.onSelected(getDialog(), (int) v.getTag(), ((TextView) v).getText().toString());
            }
        }
    }

    /**
     * T: 调用处写作 OnListener&lt;String&gt;, 选项都是文字
     */
    public interface OnListener<T> {

        void onSelected(Dialog dialog, int position, String text);

        void onCancel(Dialog dialog);
    }
}
