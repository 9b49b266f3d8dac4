/*
 * Lets the user pick a city from a grid of frequent locations or from an alphabetical list. The
 * pick is returned to the caller as the EXTRA_CITY string with RESULT_OK. loadCityData records
 * where each first letter starts in the list, and the side letter bar uses that map to jump there.
 * Both views go through setResult(String), which adds the province name before the city unless it
 * is listed in provinceLevelCitys, then finishes.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.location.City;
import com.lanlevan.vr.data.location.CityGetter;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityLocationChooser extends ActivityBase {

    /**
     * Public request code for starting this screen for a result.
     */
    public static final int REQ_CHOOSE_LOCATION = 0x04;
    public static final String EXTRA_CITY = "city";

    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.slb)
    SideLetterBar letterBar;

    /**
     * Maps a first letter to the list position of the first city with that letter. Lookups
     * lowercase the bar's letter, so only lowercase keys ever match.
     */
    Map<String, Integer> mapLetterIndex = new HashMap<>();

    private List<String> provinceLevelCitys = new ArrayList<>();

    /**
     * Cities in this list are returned without a province prefix.
     */
    public ActivityLocationChooser(){
        provinceLevelCitys.add("北京市");
        provinceLevelCitys.add("上海市");
        provinceLevelCitys.add("天津市");
        provinceLevelCitys.add("重庆市");
    }

    @Override
    public View getViewContent(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return inflater.inflate(R.layout.activity_location_chooser, container, attachToRoot);
    }

    @Override
    public void initViews() {
        setTitle(R.string.card_company_address);

        initSlideBar();
        initFrequentGridView();
        loadCityData();
    }

    private void initFrequentGridView() {
        String[] locations = getResources().getStringArray(R.array.frequent_locations);
        // The resource id 0 is never used, because getView inflates its own item layout.
        gv.setAdapter(new FrequentAdapter(ActivityLocationChooser.this, 0, locations));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FrequentAdapter adapter = (FrequentAdapter) gv.getAdapter();
                String text = adapter.getItem(i);
                setResult(text);
            }
        });
    }

    private void initSlideBar() {
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // A letter with no city in the map is ignored, and the list stays where it is.
                if (mapLetterIndex.containsKey(letter.toLowerCase())) {
                    int index = mapLetterIndex.get(letter.toLowerCase());
                    lvCity.setSelection(index);
                }
            }
        });
    }

    private void setResult(String city) {
        String prefix = "";
        if(!provinceLevelCitys.contains(city)){
            // Example: a city not in the list becomes "<province> <city>", joined by one space. A
            // listed city such as 北京市 is returned as just 北京市.
            prefix = CityGetter.getPrivinceName(city) + " ";
        }
        String location = prefix+city;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CITY, location);
        setResult(RESULT_OK, intent);
        finish();
    }

    void loadCityData() {
        List<City> listCitys = CityGetter.getCityList(this);
        int length = listCitys.size();
        mapLetterIndex.clear();
        for (int i = 0; i < length; i++) {
            City city = listCitys.get(i);

            // Example: for cities with letters a, a, b, the map becomes a→0 and b→2, since only
            // each letter's first position is stored. Jumps land on a whole group only when
            // CityGetter returns the cities grouped by letter.
            if (!mapLetterIndex.containsKey(city.firstLetter))
                mapLetterIndex.put(city.firstLetter, i);
        }
        updateListView(listCitys);
    }

    void updateListView(List<City> data) {
        if (data != null) {
            // When data is null the list keeps its current adapter, but the click listener below
            // is still set.
            CityAdapter adapter = new CityAdapter(this, 0, data);
            lvCity.setAdapter(adapter);
        }
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityAdapter adapter = (CityAdapter) lvCity.getAdapter();
                City item = adapter.getItem(i);
                setResult(item.name);
            }
        });
    }

    private class FrequentAdapter extends ArrayAdapter<String> {

        public FrequentAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A new TextView is inflated on every call; convertView is not reused here.
            TextView tv = (TextView) View.inflate(context, R.layout.item_location_frequent, null);
            String item = getItem(position);
            if (item != null)
                tv.setText(item);
            return tv;
        }
    }

    private class CityAdapter extends ArrayAdapter<City> {

        public CityAdapter(Context context, int resource, List<City> objects) {
            super(context, resource, objects);
        }

        @Override
        public @NonNull
        View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows carry their ViewHolder in the tag, so child views are looked up only
            // when a row is first inflated.
            if(convertView == null){
                holder = new ViewHolder();
                Context context = parent.getContext();

                convertView = View.inflate(context, R.layout.item_city, null);
                holder.tvIndicator = ViewUtil.findViewById(convertView, R.id.tv_indicator);
                holder.tvTitle = ViewUtil.findViewById(convertView, R.id.tv_title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            City item = getItem(position);
            holder.tvTitle.setText(item.name);
            holder.tvIndicator.setText(item.firstLetter.toUpperCase());

            // The letter header shows on the first row and on any row whose letter differs from
            // the row above. Example: rows with letters a, a, b show headers at positions 0 and 2.
            boolean showIndicator = false;
            if (position == 0) {
                showIndicator = true;
            } else if (position >= 1) {
                City lastItem = getItem(position - 1);
                showIndicator = !item.firstLetter.equals(lastItem.firstLetter);
            }
            holder.tvIndicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tvIndicator, tvTitle;
    }
}
