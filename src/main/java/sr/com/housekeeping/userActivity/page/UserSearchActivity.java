/*
 * Runs a live search as the user types: every text change, and the clear button, calls initSearch,
 * which records the query in searchStr and posts it to the search endpoint. Each response is
 * ignored unless its query still equals searchStr, so only the newest query can change the list.
 * Accepted rows are copied into the shared total list, which the single RecyclerView adapter
 * reads. Tapping a row opens a detail screen chosen by the item's type.
 */
package sr.com.housekeeping.userActivity.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.UserSearchRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class UserSearchActivity extends CommonActivity{

    private EditText search_et;
    /**
     * Query of the latest request; starts null, so the first search from initData uses null.
     */
    private String searchStr = null;
    private RecyclerView rv_search;
    /**
     * Backing list handed to the adapter when it is built; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current rows.
     */
    private List<UserSearchRes.Data.ListBean> total = new ArrayList<>();
    private CommonRecyAdapter searchAdapter;
    private TextView delete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_search;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.search;
    }

    @Override
    protected void initView() {
        rv_search = findViewById(R.id.rv_search);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_search.setLayoutManager(manager);


        delete = findViewById(R.id.delete);
        // Hidden at start; the text watcher shows it only while the box holds text.
        delete.setVisibility(View.GONE);
        search_et = findViewById(R.id.search_et);
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)){
                    delete.setVisibility(View.GONE);
                }else{
                    delete.setVisibility(View.VISIBLE);
                }
                // Searches on every edit, including when the text becomes empty, with no delay
                // between keystrokes, so several requests can be in flight at once.
                initSearch(s.toString());
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // setText already fires afterTextChanged, which searches with empty text, so
                 // together with the next call initSearch runs twice with an empty query.
                 search_et.setText("");
                 search_et.requestFocusFromTouch();
                 initSearch("");
            }
        });
    }

    @Override
    protected void initData() {
        initSearch(searchStr);
    }

    /**
     *
     * 搜索
     */
    private void initSearch(final String goodsname){
        // Set before the request goes out, so a reply to an earlier query finds a different
        // searchStr and is dropped.
        searchStr = goodsname;
        PostRequest infoRequest= OkGo.post(Authority.URL + "api/index/search")
                .params("key", Authority.key());
        infoRequest.params("goodsname",goodsname);
        infoRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LUtil.e("用户首页搜索列表--->> " + s);
                // Example: typing "ab" sends "a" then "ab"; if the "a" reply arrives last,
                // goodsname "a" no longer equals searchStr "ab", and the list keeps the "ab"
                // results.
                if (!TextUtils.equals(goodsname, searchStr)) {
                    return;
                }
                UserSearchRes searchRes = GsonManager.getGson(s, UserSearchRes.class);
                if (searchRes.getCode() == 1){
                    showList(searchRes.getData().getList());
                }else {
                    // Passing total itself leaves it empty, because showList clears it before
                    // adding, so any code other than 1 shows no rows.
                    showList(total);
                }
            }
        });
    }


    private void showList(List<UserSearchRes.Data.ListBean> list){
         total.clear();
         total.addAll(list);
        // The adapter is built once over total; later calls only notify it, which works because
        // total was refilled in place above.
        if (searchAdapter == null) {
            searchAdapter = new CommonRecyAdapter<UserSearchRes.Data.ListBean>(this, R.layout.item_stores, total) {

                @Override
                protected void convert(ViewRecyHolder holder, final UserSearchRes.Data.ListBean item, int position) {

                    ImageView head_iv = holder.getView(R.id.head_iv);
                    ViewGroup.LayoutParams params = head_iv.getLayoutParams();
                    // Square thumbnail one sixth of the screen width: on a 1080-pixel-wide screen
                    // it is 180 by 180.
                    params.width = DisPlayUtils.getScreenWidth(UserSearchActivity.this.getActivity()) / 6;
                    params.height = DisPlayUtils.getScreenWidth(UserSearchActivity.this.getActivity()) / 6;
                    head_iv.setLayoutParams(params);
                    GlideUtil.loadImg(item.getImg(), head_iv);

                    TextView title = holder.getView(R.id.title);
                    title.setText(item.getName());

                    TextView add = holder.getView(R.id.add);
                    add.setText(item.getContent());


                    holder.setOnClickListener(R.id.ll_article, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 1 opens the worker detail screen with worker_id; types 2 and 3
                            // open the article and store screens with id; any other type does
                            // nothing on tap.
                            if (item.getType() == 1){
                                Intent intent = new Intent(UserSearchActivity.this,AuntDetailsStickyActivity.class);
                                intent.putExtra("worker_id",item.getId());
                                startActivity(intent);
                            }else if (item.getType() == 2){
                                Intent intent = new Intent(UserSearchActivity.this,ArticleDeltailActivity.class);
                                intent.putExtra("id",item.getId());
                                startActivity(intent);
                            }else if (item.getType() == 3){
                                Intent intent = new Intent(UserSearchActivity.this,StoresDeltailActivity.class);
                                intent.putExtra("id",item.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            rv_search.setAdapter(searchAdapter);
        } else {
            searchAdapter.notifyDataSetChanged();
        }

    }


}
