/*
 * Stand-in for NiceSpinner 1.4.x (org.angmarch.views), which the registry does not serve: a text view showing the
 * selected item; a click opens a drop-down list of the items (a ListPopupWindow), and picking one shows it and calls
 * the OnItemSelectedListener with its index in the attached list. setSelectedIndex shows an item without calling it.
 */
package org.angmarch.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {

    private final List<Object> mItems = new ArrayList<>();
    private final ArrayAdapter<Object> mAdapter;
    private final ListPopupWindow mPopup;
    private AdapterView.OnItemSelectedListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        mPopup.setAdapter(mAdapter);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!mItems.isEmpty()) {
            mPopup.show();
        }
        return handled;
    }

    /** 设置数据, 显示第一项 */
    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        mAdapter.notifyDataSetChanged();
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int position) {
        if (position >= 0 && position < mItems.size()) {
            setText(String.valueOf(mItems.get(position)));
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mListener = listener;
    }
}
