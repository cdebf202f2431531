package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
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
import sr.com.housekeeping.bean.IntentionRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;

public final class TypeDialog {

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {

        private TextView mTitleView;// 标题栏
        private ImageView mCloseView;// 关闭按钮
        private ImageView mHintView;// 选中标识

        private TabLayout mTabLayout;
        private RecyclerView mRecyclerView1;
        private CommonRecyAdapter adapter1;
        private List<IntentionRes.DataBean.ClassificationBean> mClassifications = new ArrayList<>();
        private RecyclerView mRecyclerView2;
        private CommonRecyAdapter adapter2;

        private String mLevelOne = null, mLevelTwo = null;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_type);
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

            mTabLayout = findViewById(R.id.tb_dialog_address_tab);

            mRecyclerView1 = findViewById(R.id.rv_dialog_address_list1);
            mRecyclerView1.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView2 = findViewById(R.id.rv_dialog_address_list2);
            mRecyclerView2.setLayoutManager(new LinearLayoutManager(activity));

            adapter1 = new CommonRecyAdapter<IntentionRes.DataBean.ClassificationBean>(getActivity(),
                    R.layout.item_type, mClassifications) {
                @Override
                protected void convert(ViewRecyHolder holder, final IntentionRes.DataBean.ClassificationBean item, final int position) {
                    TextView itemText = holder.getView(R.id.item_tv);
                    itemText.setText(item.getTitle());
                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 设置当前 Tab 的标题为一级列表项的值
                            mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).setText(item.getTitle());
                            // 追加一个提示选择的 Tab
                            mTabLayout.addTab(mTabLayout.newTab().setText(getContext().getResources()
                                    .getString(R.string.dialog_select_hint)), true);
                            // 记录一级列表项选中的值
                            mLevelOne = item.getTitle();
                            // 隐藏一级列表并显示对应的二级列表
                            mRecyclerView1.setVisibility(View.GONE);
                            initTwo(item.getList());
                        }
                    });
                }
            };
            mRecyclerView1.setAdapter(adapter1);
            mHintView = findViewById(R.id.iv_dialog_address_hint);

            mCloseView.setOnClickListener(this);

            // 添加一个提示选择的 Tab
            mTabLayout.addTab(mTabLayout.newTab().setText(getText(R.string.dialog_select_hint)), true);
            mTabLayout.addOnTabSelectedListener(this);
        }

        public synchronized void initTwo(List<IntentionRes.DataBean.ClassificationBean.ListBean> list) {
            adapter2 = new CommonRecyAdapter<IntentionRes.DataBean.ClassificationBean.ListBean>(getActivity(),
                    R.layout.item_type, list) {
                @Override
                protected void convert(ViewRecyHolder holder, final IntentionRes.DataBean.ClassificationBean.ListBean item, final int position) {
                    TextView itemText = holder.getView(R.id.item_tv);
                    itemText.setText(item.getC_name());
                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).setText(item.getC_name());
                            // 记录二级列表项选中的值
                            mLevelTwo = item.getC_name();
                            mHintView.setVisibility(View.VISIBLE);
                            if (mListener != null) {
                                mListener.onSelected(getDialog(), mLevelOne, mLevelTwo, item.getC_id());
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(300);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    dismiss();
                                }
                            }).start();
                        }
                    });
                }
            };
            mRecyclerView2.setAdapter(adapter2);
        }

        public Builder setTitle(int id) {
            return setTitle(getText(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 一级列表
         */
        public Builder setList(List<IntentionRes.DataBean.ClassificationBean> list) {
            adapter1.addData(list);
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
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.setText(getText(R.string.dialog_select_hint));
            switch (tab.getPosition()) {
                case 0:
                    mLevelOne = null;
                    mLevelTwo = null;
                    if (mTabLayout.getTabAt(1) != null) {
                        // 如果 Tab1 被选中，就移除掉 Tab2 不显示
                        mTabLayout.removeTabAt(1);
                    }
                    mRecyclerView1.setVisibility(View.VISIBLE);
                    mRecyclerView2.setVisibility(View.GONE);
                    break;
                case 1:
                    mLevelTwo = null;
                    mRecyclerView1.setVisibility(View.GONE);
                    mRecyclerView2.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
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
         * @param levelOne
         * @param levelTwo
         */
        void onSelected(Dialog dialog, String levelOne, String levelTwo, int id);

        /**
         * 点击取消按钮时回调
         *
         * @param dialog
         */
        void onCancel(Dialog dialog);
    }
}
