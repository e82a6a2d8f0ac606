/*
 * City picker with no presenter: lists the city names from resources and, on a tap, returns that
 * city's code and name to the caller as an OK result, then closes.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.BasePresenter;

/**
 * @description: 城市选择页面; a tap returns key_city_code and key_city_name
 */
public class CityActivity extends BaseActivity {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_city;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String[] names = getResources().getStringArray(R.array.city_names);
        // Codes are matched to names by list position, so both arrays must list the cities in the
        // same order and have the same length; a tap on position 2 returns codes[2] with names[2].
        String[] codes = getResources().getStringArray(R.array.city_codes);
        ListView lvCity = findViewById(R.id.lv_city);
        lvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("key_city_code", codes[position]);
            intent.putExtra("key_city_name", names[position]);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected BasePresenter setUpPresenter() {
        return null;
    }
}
