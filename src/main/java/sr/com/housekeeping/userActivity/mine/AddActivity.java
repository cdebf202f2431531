/*
 * Shows the user's saved addresses in a vertical list loaded from the address index endpoint, and
 * lets each row be deleted, edited or picked. initView sets up the list and the new-address
 * button. initData posts the request and, on each successful response, builds a fresh adapter over
 * the returned list. Picking a row sends its service address and id back to the caller with
 * RESULT_OK and closes the screen, while editing passes every field to NewAddActivity. onRestart
 * calls initData again, so the list reloads whenever the user returns from creating or editing an
 * address.
 */
package sr.com.housekeeping.userActivity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AddRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.LUtil;

public class AddActivity extends CommonActivity {

    private WrapRecyclerView rv_home;
    /**
     * Replaced by a new adapter on every successful load, so it always reflects the latest
     * response rather than being updated in place.
     */
    private CommonRecyAdapter adapter;
    private TextView new_add;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.add;
    }

    @Override
    protected void initView() {
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(linearLayoutManager);
        new_add = findViewById(R.id.new_add);
        // Opens the editor with no extras; the new address appears after returning, through the
        // reload in onRestart.
        new_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewAddActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        // Only a response with code 1 rebuilds the list; any other code leaves whatever adapter is
        // already attached on screen.
        OkGo.<String>post(Authority.URL + "api/address/index")
                .params("version_no", Authority.VERSION_NO)
                .params("equipment_type", Authority.EQUIPMENT_TYPE)
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("地址管理--->>" + s);
                        AddRes res = GsonFactory.getSingletonGson().fromJson(s, AddRes.class);
                        if (res.getCode() == 1) {
                            List<AddRes.DataBean.ListBean> list = res.getData().getList();
                            // The adapter is built directly over the response's list object, which
                            // the delete handler below also mutates.
                            adapter = new CommonRecyAdapter<AddRes.DataBean.ListBean>(AddActivity.this, R.layout.item_address, list) {
                                @Override
                                protected void convert(ViewRecyHolder viewRecyHolder, AddRes.DataBean.ListBean item, int position) {
                                    viewRecyHolder.setText(R.id.shipping_address, item.getService_address());
                                    // Contact name and phone share one text view, separated by six
                                    // spaces.
                                    viewRecyHolder.setText(R.id.phone, item.getContacts() + "      " + item.getPhone());
                                    viewRecyHolder.setText(R.id.address, item.getDetailed_address());
                                    TextView is_default = viewRecyHolder.getView(R.id.is_default);
                                    viewRecyHolder.setOnClickListener(R.id.add_delete, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Deletion posts only the row's id under "ids"; none
                                            // of the version, equipment type or key parameters
                                            // sent by initData are included.
                                            OkGo.<String>post(Authority.URL + "api/address/del_this")
                                                    .params("ids", item.getId())
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(String s, Call call, Response response) {
                                                            Gson gson = new Gson();
                                                            SaveRes saveRes = gson.fromJson(s, SaveRes.class);
                                                            if (saveRes.getCode() == 1) {
                                                                ToastUtils.show(saveRes.getMsg());
                                                                // On code 1 the row at its bound position is removed
                                                                // and animated out, then rows from that position
                                                                // onward are rebound; for example, with 3 rows and
                                                                // position 1 deleted, the list shrinks to 2 and
                                                                // notifyItemRangeChanged(1, 2) runs, since list and
                                                                // res.getData().getList() are the same object.
                                                                // initData then refetches and replaces the whole
                                                                // adapter.
                                                                list.remove(position);
                                                                notifyItemRemoved(position);
                                                                notifyItemRangeChanged(position, res.getData().getList().size());
                                                                initData();
                                                            } else {
                                                                ToastUtils.show(saveRes.getMsg());
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                    viewRecyHolder.setOnClickListener(R.id.add_revise, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Every field is copied into extras so the editor can
                                            // prefill it; is_default is sent in its string form
                                            // rather than as its original type.
                                            Intent intent = new Intent(AddActivity.this, NewAddActivity.class);
                                            intent.putExtra("id", item.getId());
                                            intent.putExtra("contacts", item.getContacts());
                                            intent.putExtra("phone", item.getPhone());
                                            intent.putExtra("gender", item.getGender());
                                            intent.putExtra("service_address", item.getService_address());
                                            intent.putExtra("detailed_address", item.getDetailed_address());
                                            intent.putExtra("is_default", item.getIs_default().toString());
                                            startActivity(intent);
                                        }
                                    });
                                    viewRecyHolder.setOnClickListener(R.id.ll_select, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Picking a row returns the service address as
                                            // "return_aoiName" and the id as "return_id"; a caller
                                            // receives these in onActivityResult when it started
                                            // this screen for a result.
                                            Intent intent = new Intent();
                                            intent.putExtra("return_aoiName",item.getService_address());
                                            intent.putExtra("return_id",item.getId());
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    });
                                }
                            };
                            rv_home.setAdapter(adapter);
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        // Reloads after any return to this screen, for example after NewAddActivity finishes, so
        // additions and edits show up.
        super.onRestart();
        initData();
    }
}
