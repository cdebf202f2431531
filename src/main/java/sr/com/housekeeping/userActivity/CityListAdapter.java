package sr.com.housekeeping.userActivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sr.com.housekeeping.R;
import sr.com.housekeeping.bean.City;

/**
 * 城市列表: 第 0 行定位城市, 第 1 行热门城市, 后面是按拼音首字母分组的城市
 */
public class CityListAdapter extends BaseAdapter {

    /** 定位状态: 111 定位中, 888 已定位 (666 定位失败) */
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;

    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;

    private final LayoutInflater mInflater;
    private final List<City> mCities = new ArrayList<>();
    private final List<City> mHotCities = new ArrayList<>();
    private final HotCityAdapter mHotCityAdapter = new HotCityAdapter();
    private final Map<String, Integer> mLetterPositions = new HashMap<>();
    private int mLocateState = LOCATING;
    private String mLocatedCity;
    private OnCityClickListener mListener;

    public CityListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<City> cities) {
        mCities.clear();
        mCities.addAll(cities);
        mHotCities.clear();
        mLetterPositions.clear();
        mLetterPositions.put("定位", 0);
        mLetterPositions.put("热门", 1);
        for (int i = 0; i < mCities.size(); i++) {
            City city = mCities.get(i);
            if (city.isHot()) {
                mHotCities.add(city);
            }
            if (!mLetterPositions.containsKey(city.getPinyin())) {
                mLetterPositions.put(city.getPinyin(), i + 2);
            }
        }
        mHotCityAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    /**
     * 字母 (或 "定位", "热门") 所在的行, 没有返回 -1
     */
    public int getLetterPosition(String letter) {
        Integer position = mLetterPositions.get(letter);
        return position == null ? -1 : position;
    }

    /**
     * state: 111 定位中, 666 定位失败, 888 已定位到 city
     */
    public void updateLocateState(int state, String city) {
        mLocateState = state;
        mLocatedCity = city;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mCities.size() + 2;
    }

    @Override
    public City getItem(int position) {
        return position < 2 ? null : mCities.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? position : TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_LOCATE:
                return getLocateView(convertView, parent);
            case TYPE_HOT:
                return getHotView(convertView, parent);
            default:
                return getCityView(position, convertView, parent);
        }
    }

    private View getLocateView(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_city_locate, parent, false);
        TextView cityView = view.findViewById(R.id.tv_located_city);
        final boolean located = mLocateState == SUCCESS && !TextUtils.isEmpty(mLocatedCity);
        if (located) {
            cityView.setText(mLocatedCity);
        } else {
            cityView.setText(mLocateState == LOCATING ? "定位中..." : "定位失败");
        }
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (located) {
                    mListener.onCityClick(mLocatedCity);
                } else {
                    mListener.onLocateClick();
                }
            }
        });
        return view;
    }

    private View getHotView(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        View view = mInflater.inflate(R.layout.item_city_hot, parent, false);
        GridView gridView = view.findViewById(R.id.gv_hot_city);
        gridView.setAdapter(mHotCityAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onCityClick(mHotCities.get(position).getName());
                }
            }
        });
        return view;
    }

    private View getCityView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_city, parent, false);
        final City city = getItem(position);
        TextView letterView = view.findViewById(R.id.tv_item_city_letter);
        TextView nameView = view.findViewById(R.id.tv_item_city_name);
        // 首字母变了才显示字母标题
        boolean first = position == 2 || !getItem(position - 1).getPinyin().equals(city.getPinyin());
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        letterView.setText(city.getPinyin());
        nameView.setText(city.getName());
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCityClick(city.getName());
                }
            }
        });
        return view;
    }

    /**
     * 热门城市的格子
     */
    private final class HotCityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHotCities.size();
        }

        @Override
        public City getItem(int position) {
            return mHotCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : mInflater.inflate(R.layout.item_city_hot_grid, parent, false));
            view.setText(getItem(position).getName());
            return view;
        }
    }

    public interface OnCityClickListener {

        void onCityClick(String name);

        void onLocateClick();
    }
}
