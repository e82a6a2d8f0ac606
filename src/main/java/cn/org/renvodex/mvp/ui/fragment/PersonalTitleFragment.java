/*
 * Shows the personal-centre title bar with its back button hidden. The message icon reports a
 * click as an EventPageType message, and the settings icon opens SettingsActivity directly.
 * PersonalTitleFragment_ViewBinding binds the title bar and wires both icons.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseFragment;
import cn.org.renvodex.mvp.model.entity.event.BaseEvent;
import cn.org.renvodex.mvp.model.entity.event.EventPageType;
import cn.org.renvodex.mvp.ui.activity.SettingsActivity;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalTitleFragment extends BaseFragment {

    @BindView(R.id.titlebar_personal)
    CommonTitleBar personalTitle;


    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_title_personal;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        personalTitle.getLeftImageButton().setVisibility(View.GONE);
    }


    @OnClick(R.id.iv_message)
    public void onMessageClicked() {
        // Message clicks are not handled here; the "onMessageCenterClick" funType is passed to
        // sendMessage for whichever screen acts on it.
        EventPageType pageType = new EventPageType();
        pageType.funType = "onMessageCenterClick";
        sendMessage(pageType);
    }

    @OnClick(R.id.iv_settings)
    public void onSettingsClicked() {
        startActivity(new Intent(getMainActivity(), SettingsActivity.class));
    }


    /**
     * Receives each BaseEvent delivered to this fragment and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseEvent baseEvent){

    }


}
