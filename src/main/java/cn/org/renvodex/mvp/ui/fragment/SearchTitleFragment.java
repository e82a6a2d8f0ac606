/*
 * Runs the search title bar: it sends the typed keyword when the keyboard's search action is
 * pressed and records it in a keyword history kept as a JSON list in preferences. It also reports
 * when the field becomes empty. onEditorAction reloads the history through initHistoryList,
 * appends the keyword, writes the list back and sends an EventSearchPageMessage. The right-hand
 * title text clears the field, hides the keyboard and goes back, and onDestroyView clears and
 * hides the same way. An EventSearchContentMessage fills the field from outside, which in turn
 * runs afterTextChanged.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.renvodex.R;
import cn.org.renvodex.app.CESAApplication;
import cn.org.renvodex.mvp.base.BaseFragment;
import cn.org.renvodex.mvp.model.entity.event.EventPageType;
import cn.org.renvodex.mvp.model.entity.event.EventSearchContentMessage;
import cn.org.renvodex.mvp.model.entity.event.EventSearchPageMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmetro.utils.app.PreferencesUtils;
import com.jalmetro.utils.common.LogUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTitleFragment extends BaseFragment implements TextView.OnEditorActionListener, TextWatcher {

    /**
     * Declared here with the runtime class's simple name; it hides any inherited field of the same
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.titlebar_search)
    CommonTitleBar searchTitle;

    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Working copy of the history, rebuilt from preferences before each append, so the stored JSON
     * rather than this list holds the lasting history.
     */
    private List<String> keyWordList = new ArrayList<>();

    @Override
    public int setLayoutResourceID() {
        return R.layout.fragment_title_search;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.e(TAG, "onViewCreated:" + etSearch.getText().toString());

        etSearch.setOnEditorActionListener(this);

        etSearch.addTextChangedListener(this);

        // Clearing the text first fires afterTextChanged with an empty value, so the empty-field
        // message goes out before goBack runs.
        searchTitle.getRightTextView().setOnClickListener((v)->{
            etSearch.setText("");
            hideKeyboard(etSearch);
            this.goBack();
        });
    }




    /**
     * Replaces the list contents with the stored history. A missing or empty preference leaves the
     * list empty; otherwise Gson parses it as a List<String>, so stored ["a","b"] gives [a, b].
     */
    private void initHistoryList() {

        if (keyWordList != null) {
            keyWordList.clear();
        }

        String keyHistorys = PreferencesUtils.getString(CESAApplication.getContext(), "key_history_data");
        LogUtil.e(TAG, "initData keyHistorys:" + keyHistorys);

        if (!TextUtils.isEmpty(keyHistorys)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> keyHistoryList = new Gson().fromJson(keyHistorys, type);
            if (keyHistoryList != null) {
                keyWordList.addAll(keyHistoryList);
            }
        }

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView");
        //清空输入并隐藏键盘
        etSearch.setText("");
        hideKeyboard(etSearch);
    }

    /**
     * @Description 隐藏键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Other IME actions and blank input return false, leaving the event to default handling;
        // the keyboard is hidden even when the trimmed keyword is empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(etSearch);
            // Trimmed, so " cat " is stored and sent as "cat", and whitespace-only input counts as
            // empty.
            String keyWord = etSearch.getText().toString().trim();
            LogUtil.e(TAG, "onEditorAction keyWord:" + keyWord);
            if (!TextUtils.isEmpty(keyWord)) {

                initHistoryList();

                // Appended at the end without removing earlier copies: with ["cat"] stored,
                // searching cat again writes ["cat","cat"].
                keyWordList.add(keyWord);
                String jsonStr = new Gson().toJson(keyWordList);
                PreferencesUtils.putString(CESAApplication.getContext(), "key_history_data", jsonStr);

                EventSearchPageMessage searchPageMessage = new EventSearchPageMessage();
                searchPageMessage.funType = "notifySearchWord";
                searchPageMessage.keyword = keyWord;
                sendMessage(searchPageMessage);

                return true;
            }

        }

        return false;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchContentMessageEvent(EventSearchContentMessage event) {
        LogUtil.e(TAG, "onSearchContentMessageEvent:" + event.keyword);
        // setText runs this fragment's TextWatcher, so an empty keyword arriving here also sends
        // notifySearchFieldBecomeEmpty.
        etSearch.setText(event.keyword);
    }


    //监听文字变化
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the empty state is reported: each edit that leaves the field empty sends one
        // message, including programmatic setText("") calls.
        if (TextUtils.isEmpty(s.toString())) {
            EventPageType pageType = new EventPageType();
            pageType.funType = "notifySearchFieldBecomeEmpty";
            sendMessage(pageType);
        }
    }




}
