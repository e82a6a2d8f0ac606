/*
 * Self-rating screen: loads the rating choices and the rule's URL through the presenter, shows
 * each choice as a radio button, submits the chosen one's id, then moves on to the next page.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.contract.SelfRateContract;
import cn.org.renvodex.mvp.model.SelfRateModel;
import cn.org.renvodex.mvp.model.entity.response.SelfRatedScore;
import cn.org.renvodex.mvp.presenter.SelfRatePresenter;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * @description: 自评分页面; after the rating, a user not yet authenticated goes on to the real-name
 * page, any other to the home page
 */
public class SelfRateActivity extends BaseActivity<SelfRatePresenter> implements SelfRateContract.View {

    private RadioGroup rgSelfRate;
    /**
     * URL of the rating rule, set when the list arrives and passed to the web page as
     * key_self_rate_rule; null until then.
     */
    private String selfRatedRule;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_self_rate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rgSelfRate = findViewById(R.id.rg_self_rate);
        TextView tvRule = findViewById(R.id.tv_self_rate_rule);
        tvRule.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("key_page_type", 1);
            bundle.putString("key_self_rate_rule", selfRatedRule);
            startActivity(CommonWebActivity.class, bundle);
        });
        Button btnSubmit = findViewById(R.id.btn_self_rate_submit);
        btnSubmit.setOnClickListener(v -> {
            // With nothing checked, getCheckedRadioButtonId gives -1, findViewById finds no view
            // and returns null, which the check below turns into a prompt.
            RadioButton checked = findViewById(rgSelfRate.getCheckedRadioButtonId());
            if (checked == null) {
                showMessage("请选择您的自评分");
                return;
            }
            // The tag set in onGetSelfRatedListSuccess carries the whole SelfRatedScore, so the id
            // needs no second lookup.
            mPresenter.submitSelfRateScore(((SelfRatedScore) checked.getTag()).getSelfRatedId());
        });
        // The request starts only after both listeners are wired; the buttons appear when the
        // presenter answers.
        mPresenter.getSelfRateList();
    }

    @Override
    protected SelfRatePresenter setUpPresenter() {
        return new SelfRatePresenter(new SelfRateModel(), this);
    }

    @Override
    public void onGetSelfRatedListSuccess(String selfRatedRule, List<SelfRatedScore> scoreListBeans) {
        this.selfRatedRule = selfRatedRule;
        // Clearing first keeps a repeated answer from adding a second set of buttons.
        rgSelfRate.removeAllViews();
        for (SelfRatedScore score : scoreListBeans) {
            RadioButton button = new RadioButton(this);
            button.setText(score.getSelfRatedScore() + "分");
            button.setTag(score);
            rgSelfRate.addView(button);
        }
    }

    @Override
    public void onSubmitSelfRatedScoreSuccess() {
        // The extra defaults to true, so a caller that leaves it out sends the user to the home
        // page.
        if (getIntent().getBooleanExtra("key_is_Auth", true)) {
            startActivity(HomeActivity.class);
        } else {
            startActivity(IdenAuthInputActivity.class);
        }
        finish();
    }

    @Override
    public void showMessage(String message) {
        toastMessage(message);
    }

    @Override
    public RxAppCompatActivity getActivity() {
        return this;
    }
}
