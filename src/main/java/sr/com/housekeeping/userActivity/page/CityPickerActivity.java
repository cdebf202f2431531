/*
 * Lets the user pick a city from a list built from the bundled "city.json" asset. Each top-level
 * area and its children are flattened into one collection, sorted by pinyin and handed to
 * CityListAdapter. A SideLetterBar jumps the list to a letter's section. Tapping a city returns
 * its name as the activity result.
 */
package sr.com.housekeeping.userActivity.page;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AreasBean;
import sr.com.housekeeping.bean.City;
import sr.com.housekeeping.bean.CityPickerBean;
import sr.com.housekeeping.userActivity.CityListAdapter;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.PinyinUtils;
import sr.com.housekeeping.utils.ReadAssetsFileUtil;
import sr.com.housekeeping.view.SideLetterBar;

public class CityPickerActivity extends CommonActivity {



    private ListView mListView;    // 城市列表
    private SideLetterBar mLetterBar;  // 右侧字母栏

    private CityListAdapter mCityAdapter;

    @Override
    protected void initView() {

        mListView = findViewById(R.id.listview_all_city);

        TextView mOverlayTextView = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(mOverlayTextView);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the letter to a list position, and setSelection jumps there
                // without animation.
                int section = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(section);
            }
        });

        mCityAdapter = new CityListAdapter(this);
        mListView.setAdapter(mCityAdapter);
    }

    @Override
    protected void initData() {

        String city = getIntent().getStringExtra("city");
        // The caller's "city" extra is shown as the located city; it is null when the extra is
        // absent.
        mCityAdapter.updateLocateState(CityListAdapter.SUCCESS, city);

        getCityData();


        // 城市的点击事件
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {

                Intent intent = new Intent();
                intent.putExtra("return_Name", name);
                // The caller reads the chosen name from "return_Name" in onActivityResult when
                // RESULT_OK.
                setResult(RESULT_OK, intent);

                finish();
            }

            @Override
            public void onLocateClick() {
                // Only switches the header to the locating state with no city name.
                mCityAdapter.updateLocateState(CityListAdapter.LOCATING, null);

            }
        });
    }


    /**
     * Reads and parses the asset synchronously on the calling thread.
     */
    public void getCityData(){
        String json = ReadAssetsFileUtil.getJson(this, "city.json");
        CityPickerBean cityPickerBean = GsonManager.getGson(json, CityPickerBean.class);
        // Going through a set loses file order, which is why the list is sorted afterwards.
        HashSet<City> cityList = new HashSet<>();
        for (AreasBean areas : cityPickerBean.data.areas) {
            // Removes the full-width space only from top-level area names; child names are used as
            // they are.
            String name = areas.name.replace("　", "");

            // is_hot of 1 marks a hot city; any other value does not.
            cityList.add(new City(areas.id,name, PinyinUtils.getPinYinFirstLetter(name),areas.is_hot == 1 ? true : false));
            for (AreasBean.ChildrenBeanX children : areas.children) {
                cityList.add(new City(children.id,children.name, PinyinUtils.getPinYinFirstLetter(children.name),children.is_hot == 1 ? true : false));
            }
        }
        ArrayList<City> arrayList = new ArrayList<City>(cityList);
        // Plain String.compareTo on getPinyin(), so the order is by character code of the
        // first-letter value and is case-sensitive.
        Collections.sort(arrayList, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        mCityAdapter.setData(arrayList);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.select_city;
    }

}
