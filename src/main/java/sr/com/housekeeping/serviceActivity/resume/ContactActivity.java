/*
 * Shows the phone's contacts in a vertical list and lets the user pick one to hand back to the
 * screen that opened it. initView gives the RecyclerView a vertical layout manager. initData loads
 * the contacts through ContactUtils and binds them with a CommonRecyAdapter. Tapping a row's
 * select button returns that contact's name and phone as result extras and closes the screen, and
 * EditFamilyActivity starts this screen for a result and reads the same two keys.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.utils.ContactUtils;
import sr.com.housekeeping.utils.MyContacts;

/**
 * 手机通讯录
 */
public class ContactActivity extends CommonActivity {

    private RecyclerView rv_home;

    private CommonRecyAdapter homeAdapter;

    @Override
    protected void initData() {
        showContacts();
    }

    @Override
    protected void initView() {
        rv_home = findViewById(R.id.rv_home);
        //线形布局管理器  设置布局方向 默认为纵向
        LinearLayoutManager manager=  new LinearLayoutManager(this);
//设置为纵向排列
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(manager);
    }


    /**
     * Reads the contacts once and builds the adapter over that list, so rv_home must already be
     * assigned by initView when this runs.
     */
    private void showContacts() {
        ArrayList<MyContacts> myContacts = ContactUtils.getAllContacts(this);
        homeAdapter = new CommonRecyAdapter<MyContacts>(this, R.layout.item_contact,myContacts
               ){

            @Override
            protected void convert(ViewRecyHolder holder, MyContacts item, int position) {
                holder.setText(R.id.name, "姓名: "+item.name);
                holder.setText(R.id.phone, "联系方式: "+item.phone);

                // Each row's select button closes the screen with RESULT_OK. The keys return_name
                // and return_phone must match what EditFamilyActivity.onActivityResult looks up,
                // or the fields there are not filled.
                holder.setOnClickListener(R.id.select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        //把返回的值通过Intent传回源Activity中
                        data.putExtra("return_name",item.name);
                        data.putExtra("return_phone",item.phone);
                        //调用该方法设置返回值，参数resultCode是结果码，
                        //用于在源Activity中获取并做相应的逻辑处理。如果不接收返回值这个参数，则传RESULT_OK或RESULT_CANCELED
                        setResult(RESULT_OK,data);
                        finish();

                    }
                });
            }
        };

        rv_home.setAdapter(homeAdapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.contact;
    }
}
