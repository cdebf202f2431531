package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.com.housekeeping.R;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;

public final class ServiceContentDialog {

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {
        private TextView mTitleView;// 标题栏
        private ImageView mCloseView;// 关闭按钮

        private RecyclerView mRecyclerView1;
        private CommonRecyAdapter adapter1;
        private List<String> dateList = new ArrayList<>();
        private int dateCurrentItem = -1;

        private RecyclerView mRecyclerView2;
        private CommonRecyAdapter adapter2;
        private List<String> levelList = new ArrayList<>();
        private int levelCurrentItem = -1;
        private TextView submit;
        private String dateStr,levelStr;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_service_content);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.BOTTOM);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displaymetrics);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(displaymetrics.heightPixels / 2);

            mTitleView = findViewById(R.id.tv_dialog_address_title);
            mCloseView = findViewById(R.id.iv_dialog_address_closer);
            submit = findViewById(R.id.submit);

            mRecyclerView1 = findViewById(R.id.rv_dialog_address_list1);
            mRecyclerView1.setLayoutManager(new GridLayoutManager(activity, 4));

            adapter1 = new CommonRecyAdapter<String>(activity, R.layout.item_service_content_dialog, dateList) {
                @Override
                protected void convert(ViewRecyHolder holder, final String item, final int position) {
                    TextView itemText = holder.getView(R.id.item_tv);
                    itemText.setText(item);
                    if (dateCurrentItem == position) {
                        itemText.setBackgroundResource(R.drawable.bg_item_lwa);
                        itemText.setTextColor(getResources().getColor(R.color.main_color_tone));
                    } else {
                        itemText.setTextColor(Color.BLACK);
                        itemText.setBackgroundResource(R.drawable.bg_look_aunt);
                    }
                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dateCurrentItem = holder.getLayoutPosition();
                            adapter1.notifyDataSetChanged();
                            dateStr = item;
                        }
                    });
                }
            };
            mRecyclerView1.setAdapter(adapter1);

            mRecyclerView2 = findViewById(R.id.rv_dialog_address_list2);
            mRecyclerView2.setLayoutManager(new GridLayoutManager(activity, 3));
            adapter2 = new CommonRecyAdapter<String>(activity, R.layout.item_service_content_dialog, levelList) {
                @Override
                protected void convert(ViewRecyHolder holder, final String item, final int position) {
                    TextView itemText = holder.getView(R.id.item_tv);
                    itemText.setText(item);
                    if (levelCurrentItem == position) {
                        itemText.setBackgroundResource(R.drawable.bg_item_lwa);
                        itemText.setTextColor(getResources().getColor(R.color.main_color_tone));
                    } else {
                        itemText.setTextColor(Color.BLACK);
                        itemText.setBackgroundResource(R.drawable.bg_look_aunt);
                    }
                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            levelCurrentItem = holder.getLayoutPosition();
                            adapter2.notifyDataSetChanged();
                            levelStr = item;
                        }
                    });
                }
            };
            mRecyclerView2.setAdapter(adapter2);

            mCloseView.setOnClickListener(this);
            submit.setOnClickListener(this);
        }

        public Builder setTitle(int id) {
            return setTitle(getText(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setDateList(List<String> list) {
            adapter1.addData(list);
            return this;
        }

        public Builder setLevelList(List<String> list) {
            adapter2.addData(list);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (view == submit) {//日期和级别同步提交
                if (mListener != null) {
                    mListener.onSelected(getDialog(), dateStr, levelStr);
                }
            }
        }

        @Override
        protected BaseDialog createDialog(Context context, int themeId) {
            final BottomSheetDialog dialog = new BottomSheetDialog(context, themeId);
            dialog.getBottomSheetBehavior()
                    .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
            return dialog;
        }
    }

    public interface OnListener {

        /**
         * 选择条目过后的回调
         *
         * @param dialog
         * @param date
         * @param level
         */
        void onSelected(Dialog dialog, String date, String level);

        /**
         * 点击取消按钮时回调
         *
         * @param dialog
         */
        void onCancel(Dialog dialog);
    }
}
