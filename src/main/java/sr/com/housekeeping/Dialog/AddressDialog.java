package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sr.com.housekeeping.R;
import sr.com.housekeeping.bean.AreasBean;
import sr.com.housekeeping.bean.CityPickerBean;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.ReadAssetsFileUtil;

/**
 * 省市区选择: 每级一个 Tab 和一个列表, 数据来自 assets/city.json
 */
public final class AddressDialog {

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {

        private final TextView mTitleView;// 标题栏
        private final ImageView mCloseView;// 关闭按钮
        private final TabLayout mTabLayout;
        private final RecyclerView[] mRecyclerViews;// 省, 市, 区 各一个列表

        private final List<AreasBean> mProvinces;
        private AreasBean mProvince;
        private AreasBean.ChildrenBeanX mCity;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_address);
            setAnimStyle(R.style.BottomAnimStyle);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(getResources().getDisplayMetrics().heightPixels / 2);

            mTitleView = findViewById(R.id.tv_dialog_address_title);
            mCloseView = findViewById(R.id.iv_dialog_address_closer);
            mTabLayout = findViewById(R.id.tb_dialog_address_tab);
            mRecyclerViews = new RecyclerView[]{
                    findViewById(R.id.rv_dialog_address_list1),
                    findViewById(R.id.rv_dialog_address_list2),
                    findViewById(R.id.rv_dialog_address_list3)};
            for (RecyclerView recyclerView : mRecyclerViews) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            }

            String json = ReadAssetsFileUtil.getJson(activity, "city.json");
            mProvinces = GsonManager.getGson(json, CityPickerBean.class).data.areas;
            List<String> names = new ArrayList<>();
            for (AreasBean province : mProvinces) {
                names.add(province.name);
            }
            mRecyclerViews[0].setAdapter(new NameAdapter(0, names));

            mCloseView.setOnClickListener(this);
            // 添加一个提示选择的 Tab
            mTabLayout.addTab(mTabLayout.newTab().setText(getText(R.string.dialog_select_hint)), true);
            mTabLayout.addOnTabSelectedListener(this);
        }

        public Builder setTitle(String text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 选中第 level 级 (0 省, 1 市, 2 区) 列表的第 position 项
         */
        private void onItemSelected(int level, int position) {
            TabLayout.Tab tab = mTabLayout.getTabAt(level);
            List<String> names = new ArrayList<>();
            switch (level) {
                case 0:
                    mProvince = mProvinces.get(position);
                    tab.setText(mProvince.name);
                    for (AreasBean.ChildrenBeanX city : mProvince.children) {
                        names.add(city.name);
                    }
                    break;
                case 1:
                    mCity = mProvince.children.get(position);
                    tab.setText(mCity.name);
                    for (AreasBean.ChildrenBeanX.ChildrenBean area : mCity.children) {
                        names.add(area.name);
                    }
                    break;
                default:
                    String area = mCity.children.get(position).name;
                    tab.setText(area);
                    dismiss();
                    if (mListener != null) {
                        mListener.onSelected(getDialog(), mProvince.name, mCity.name, area);
                    }
                    return;
            }
            mRecyclerViews[level + 1].setAdapter(new NameAdapter(level + 1, names));
            // 追加下一级的 Tab, 选中后显示下一级列表
            mTabLayout.addTab(mTabLayout.newTab().setText(getText(R.string.dialog_select_hint)), true);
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
            int level = tab.getPosition();
            // 回到上一级时去掉后面的 Tab
            while (mTabLayout.getTabCount() > level + 1) {
                mTabLayout.removeTabAt(level + 1);
            }
            for (int i = 0; i < mRecyclerViews.length; i++) {
                mRecyclerViews[i].setVisibility(i == level ? View.VISIBLE : View.GONE);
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

        /**
         * 一级的名字列表
         */
        private final class NameAdapter extends RecyclerView.Adapter<NameAdapter.ViewHolder> {

            private final int mLevel;
            private final List<String> mNames;

            NameAdapter(int level, List<String> names) {
                mLevel = level;
                mNames = names;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dialog_address, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                holder.mTextView.setText(mNames.get(position));
            }

            @Override
            public int getItemCount() {
                return mNames.size();
            }

            final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

                private final TextView mTextView;

                ViewHolder(TextView itemView) {
                    super(itemView);
                    mTextView = itemView;
                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    onItemSelected(mLevel, getAdapterPosition());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 选完区县后回调
         */
        void onSelected(Dialog dialog, String province, String city, String area);

        /**
         * 点击关闭按钮时回调
         */
        void onCancel(Dialog dialog);
    }
}
