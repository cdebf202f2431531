/*
 * Lets the user pick a place from AMap POI search results and hand it back to the screen that
 * opened this one. initData reads the aoiName and cityName extras, shows the name and runs
 * pioSearch with type 0, whose results fill the nearby list. Typing in search_et runs pioSearch
 * with type 1, whose results fill the search list. Tapping an entry in either list returns its
 * text, longitude and latitude through setResult(RESULT_OK) and closes the screen. Whether the
 * search text is empty decides whether ll_initialize or rv_search is visible.
 */
package sr.com.housekeeping.userActivity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.utils.LUtil;

public class PioSearchActivity extends CommonActivity {

    /**
     * ll_initialize is shown while the search text is empty, and rv_search while it is not;
     * afterTextChanged keeps exactly one of them visible.
     */
    private LinearLayout ll_initialize;
    private RecyclerView rv_near_address,rv_search;
    private TextView current_address;
    /**
     * Both come from intent extras; cityName also limits every text search the user types later.
     */
    private String aoiName,cityName;
    private TextView delete;
    private EditText search_et;
    /**
     * nearAdapter is created once and then reused, while searchAdapter is replaced by a new
     * instance on every accepted search result.
     */
    private CommonRecyAdapter searchAdapter,nearAdapter;

    /**
     * Uses current_address, which initView assigns, so initView must have run before this.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        aoiName = intent.getStringExtra("aoiName");
        cityName = intent.getStringExtra("cityName");
        current_address.setText(aoiName);
        pioSearch(aoiName,cityName,0);
    }
    /**
     * Builds a keyword query with an empty category string for the given city, asks for 10 results
     * per page and searches asynchronously. A type of 0 sends the results to initPio, and any
     * other value sends them to searchPio. If the PoiSearch constructor throws AMapException, the
     * trace is printed and no search happens, so neither list changes.
     */
    private void pioSearch(String address,String city,int type){
        PoiSearch.Query query = new PoiSearch.Query(address,"",city);
        query.setPageSize(10);
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(PioSearchActivity.this,query);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Only rCode 1000 leads to a list update; every other code is logged and dropped.
                if (rCode==1000){
                    LUtil.e("查询结果:"+rCode);
                    if (poiResult != null && poiResult.getQuery() != null) {
                        // A result is used only if its query equals the query built by this call,
                        // so answers that belong to another query are ignored.
                        if (poiResult.getQuery().equals(query)) {
                            List<PoiItem> poiItems = poiResult.getPois();
                            // Only the log line is guarded by the empty check; the dispatch below
                            // still runs when the list is null or empty.
                            if (poiItems != null && !poiItems.isEmpty()) {
                                LUtil.e(" poi周边搜索- "+poiItems.get(0).getLatLonPoint().getLongitude());
                            }
                            if (type == 0){
                                initPio(poiItems);
                            }else {
                                searchPio(poiItems);
                            }
                        }
                    }
                }else {
                    LUtil.e("查询结果:"+rCode);
                }
            }
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Each call wraps the new list in a fresh adapter and swaps it into rv_search, so the list
     * shows only the latest accepted result.
     */
    private void searchPio(List<PoiItem> poiItems) {
        searchAdapter = new CommonRecyAdapter<PoiItem>(getActivity(), R.layout.item_pio_search,poiItems) {
            @Override
            protected void convert(ViewRecyHolder holder, PoiItem item, int position) {
                TextView name = holder.getView(R.id.tv_name);
                name.setText(item.toString());
                TextView detailed = holder.getView(R.id.tv_detailed);
                detailed.setText(item.getSnippet());
                // The whole row (ll_select) reacts to taps here, whereas the nearby list reacts
                // only to its name text.
                holder.setOnClickListener(R.id.ll_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The extras are the display text from item.toString() and the longitude
                        // and latitude as doubles; initPio returns the same three keys.
                        intent.putExtra("return_aoiName",item.toString());
                        intent.putExtra("return_longitude",item.getLatLonPoint().getLongitude());
                        intent.putExtra("return_latitude",item.getLatLonPoint().getLatitude());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }

        };
        rv_search.setAdapter(searchAdapter);
    }

    /**
     * The first call creates nearAdapter over the given list and attaches it. Later calls only
     * call notifyDataSetChanged on the existing adapter. In this class initPio is reached only
     * from initData's search.
     */
    private void initPio(List<PoiItem> poiItems) {
        if (nearAdapter == null){
            nearAdapter = new CommonRecyAdapter<PoiItem>(getActivity(), R.layout.item_pio_init,poiItems) {
                @Override
                protected void convert(ViewRecyHolder holder, PoiItem item, int position) {
                    TextView near_address = holder.getView(R.id.tv_name);
                    near_address.setText(item.toString());
                    near_address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.putExtra("return_aoiName",item.toString());
                            intent.putExtra("return_longitude",item.getLatLonPoint().getLongitude());
                            intent.putExtra("return_latitude",item.getLatLonPoint().getLatitude());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });

                }
            };
            rv_near_address.setAdapter(nearAdapter);
        }else {
            nearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        ll_initialize = findViewById(R.id.ll_initialize);
        rv_search = findViewById(R.id.rv_search);
        LinearLayoutManager search = new LinearLayoutManager(this);
        search.setOrientation(LinearLayoutManager.VERTICAL);
        rv_search.setLayoutManager(search);
        delete = findViewById(R.id.delete);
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
                // Empty text hides the clear button and search list and brings back the initial
                // block. Any other text shows the search list and starts a new type 1 search on
                // every edit, keeping the current city.
                if (TextUtils.isEmpty(s)){
                    delete.setVisibility(View.GONE);
                    ll_initialize.setVisibility(View.VISIBLE);
                    rv_search.setVisibility(View.GONE);
                }else {
                    delete.setVisibility(View.VISIBLE);
                    ll_initialize.setVisibility(View.GONE);
                    rv_search.setVisibility(View.VISIBLE);
                    pioSearch(s.toString(),cityName,1);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which restores the initial view, so
                // this button needs no visibility changes of its own.
                search_et.setText("");
                search_et.requestFocusFromTouch();
            }
        });

        current_address = findViewById(R.id.current_address);
        rv_near_address = findViewById(R.id.rv_near_address);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_near_address.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pio_search;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.search_add;
    }
}
