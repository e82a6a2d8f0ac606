/*
 * Shows a title bar whose centre text, back-button visibility and optional right-hand rule link
 * are set from the fragment arguments when its view is created. onViewCreated reads "page_type"
 * and "page_title". Page type 3 or 4 adds a right-hand text that opens CommonWebActivity with a
 * rule page address, and the left button calls goBack. Later, an EventUpdateTitleMessage replaces
 * the centre text and reapplies the same back-button rule, so the title can change without
 * recreating the fragment. CommonTitleFragment_ViewBinding fills commonTitle before these methods
 * use it.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseFragment;
import cn.org.renvodex.mvp.model.entity.event.EventUpdateTitleMessage;
import cn.org.renvodex.mvp.ui.activity.CommonWebActivity;

import com.jalmetro.utils.common.LogUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonTitleFragment extends BaseFragment {

    @BindView(R.id.titlebar)
    CommonTitleBar commonTitle;

    /**
     * Read once from the arguments; only the values 3 and 4 change the right-hand text, and any
     * other value leaves it as the layout defines it.
     */
    int pageType;

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_title_common;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The caller is expected to supply both keys: a missing "page_type" reads as 0, which adds
        // no rule link, while the title string is compared with equals below.
        Bundle bundle = getArguments();
        pageType = bundle.getInt("page_type");
        String pageTitleName = bundle.getString("page_title");

        LogUtil.e(TAG, "首次进入pageTitleName:" + pageTitleName);
        commonTitle.getCenterTextView().setText(pageTitleName);

        //资讯，积分查询，快战 不显示返回按钮
        if (pageTitleName.equals("资讯") || pageTitleName.equals("积分查询") || pageTitleName.equals("快战")) {
            commonTitle.getLeftImageButton().setVisibility(View.GONE);
        } else {
            commonTitle.getLeftImageButton().setVisibility(View.VISIBLE);
        }
        //3:声望值规则 4:积分规则
        if (pageType == 3) {
            commonTitle.getRightTextView().setText("声望值规则");
            commonTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getMainActivity(), CommonWebActivity.class);
                    Bundle bundle = new Bundle();
                    // Both branches use the same extra keys; only the page type value and the
                    // address differ, and page type 4 sends key_page_type 2, not 4.
                    bundle.putInt("key_page_type", 3);
                    bundle.putString("key_self_rate_rule", "https://www.rules-host.example:9003/tximg/reputationRuler.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (pageType == 4) {
            commonTitle.getRightTextView().setText("积分规则");
            commonTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getMainActivity(), CommonWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_page_type", 2);
                    bundle.putString("key_self_rate_rule", "https://www.rules-host.example:9003/tximg/scoreComputerRuler.html");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }


        commonTitle.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }


    /**
     * Runs on the main thread, so it can touch views directly. It repeats the back-button rule
     * from onViewCreated: a title switched to one of the three listed names hides the button, and
     * any other name shows it again. pageType is not consulted, so the right-hand rule text stays
     * as first set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTitleMessageEvent(EventUpdateTitleMessage event) {

        LogUtil.e(TAG, "通知更新pageTitleName:" + event.titleText);

        commonTitle.getCenterTextView().setText(event.titleText);

        if (event.titleText.equals("资讯") || event.titleText.equals("积分查询") || event.titleText.equals("快战")) {
            commonTitle.getLeftImageButton().setVisibility(View.GONE);
        } else {
            commonTitle.getLeftImageButton().setVisibility(View.VISIBLE);
        }

    }



}
