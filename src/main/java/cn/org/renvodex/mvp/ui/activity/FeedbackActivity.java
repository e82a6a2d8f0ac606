/*
 * Feedback form: the submit button trims the text, refuses an empty one with a toast, and hands a
 * FeedbackReq to the presenter, which reports back through submitContentSuccess or
 * submitContentFailure.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.contract.FeedbackContract;
import cn.org.renvodex.mvp.model.FeedbackModel;
import cn.org.renvodex.mvp.model.entity.request.FeedbackReq;
import cn.org.renvodex.mvp.presenter.FeedbackPresenter;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * @description: 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenter> implements FeedbackContract.View {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EditText etContent = findViewById(R.id.et_feedback_content);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            // Trimming first means text made only of spaces counts as empty and is not sent.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showMessage("请输入反馈内容");
                return;
            }
            FeedbackReq feedbackReq = new FeedbackReq();
            feedbackReq.setContent(content);
            // mPresenter is set before initData runs, so it exists by the time the button can be
            // tapped.
            mPresenter.submit(feedbackReq);
        });
    }

    @Override
    protected FeedbackPresenter setUpPresenter() {
        return new FeedbackPresenter(new FeedbackModel(), this);
    }

    @Override
    public void submitContentSuccess() {
        showMessage("感谢您的反馈");
        // The toast outlives the activity, so it still shows after finish returns the user to the
        // previous screen.
        finish();
    }

    @Override
    public void submitContentFailure() {
        showMessage("请求失败");
    }

    @Override
    public void showMessage(String message) {
        // toastMessage posts to the main thread, so the presenter may call this from any thread.
        toastMessage(message);
    }

    @Override
    public RxAppCompatActivity getActivity() {
        return this;
    }
}
