/*
 * Drives the home-screen title bar: it shows the current city, lets the user pick another city and
 * reports icon taps to other screens as messages. Tapping the location area starts CityActivity
 * for request code 1001. onActivityResult acts only on that code with RESULT_OK: it shows the
 * returned city name and forwards the code as an EventSelectCityCodeMessage. Search and personal
 * taps send EventPageType messages through sendMessage instead of opening screens here. Incoming
 * events update the city text and hide or show the search icon.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseFragment;
import cn.org.renvodex.mvp.model.entity.event.EventHomeIconStateMessage;
import cn.org.renvodex.mvp.model.entity.event.EventPageType;
import cn.org.renvodex.mvp.model.entity.event.EventSelectCityCodeMessage;
import cn.org.renvodex.mvp.model.entity.event.EventUpdateCityCode;
import cn.org.renvodex.mvp.ui.activity.CityActivity;

import com.jalmetro.utils.common.LogUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTitleFragment extends BaseFragment {

    @BindView(R.id.titlebar_home)
    CommonTitleBar homeTitle;

    @BindView(R.id.ll_location)
    LinearLayout homeLocationView;
    @BindView(R.id.tvLocationCity)
    TextView tvLocationCity;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_title_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Default city text, shown until a sticky EventUpdateCityCode or a CityActivity result
        // replaces it.
        tvLocationCity.setText("北京市");

        // The personal icon starts hidden, and no method in this class shows it again.
        ivPersonal.setVisibility(View.GONE);
    }


    @OnClick(R.id.ll_location)
    public void onLocationClicked() {
        // 1001 must match the check in onActivityResult; results for any other request code are
        // ignored there.
        startActivityForResult(new Intent(getActivity(), CityActivity.class), 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "onActivityResult:" + requestCode);
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // This branch expects CityActivity to return an intent carrying both extras; the name
            // is used only for display, and only the code is forwarded.
            String cityCode = data.getStringExtra("key_city_code");
            String cityName = data.getStringExtra("key_city_name");
            tvLocationCity.setText(cityName);
            LogUtil.e(TAG, "城市代码：" + cityCode);

            EventSelectCityCodeMessage codeMessage = new EventSelectCityCodeMessage();
            codeMessage.funType = "notifyCityCode";
            codeMessage.cityCode = cityCode;
            sendMessage(codeMessage);
        }

    }


    @OnClick(R.id.iv_search)
    public void onSearchClicked() {
        EventPageType pageType = new EventPageType();
        pageType.funType = "onSearchPageClick";
        sendMessage(pageType);
    }

    @OnClick(R.id.iv_personal)
    public void onPersonalClicked() {
        EventPageType pageType = new EventPageType();
        pageType.funType = "onPersonalCenterClick";
        sendMessage(pageType);
    }


    /**
     * Sticky, so a city update posted before this fragment subscribes is still delivered once it
     * does; only the name is shown, and the code is not kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateCityCode(EventUpdateCityCode event) {
        tvLocationCity.setText(event.cityName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeIconStateMessageEvent(EventHomeIconStateMessage event) {
        LogUtil.e(TAG, "onHomeIconStateMessageEvent:" + event.isHide);
        // isHide true gives GONE, so the icon frees its space instead of leaving a gap.
        ivSearch.setVisibility(event.isHide? View.GONE: View.VISIBLE);
    }

}
