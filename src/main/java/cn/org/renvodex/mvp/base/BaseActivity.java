package cn.org.renvodex.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.org.renvodex.R;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Base of every screen: sets the layout from initView, binds the views, sets up the presenter and
 * calls initData. A layout's CommonTitleBar (R.id.titlebar) shows the title in its centre; its left
 * button goes back, or to onLeftClick for an ITitleActivity, whose right text and onRightClick it
 * also wires.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements IActivity {

    protected final String TAG = getClass().getSimpleName();

    protected P mPresenter;

    private Unbinder unbinder;

    private CommonTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView returns the layout resource id.
        setContentView(initView(savedInstanceState));
        // Binding must follow setContentView and comes before the presenter and initData, so both
        // can use the bound views.
        unbinder = ButterKnife.bind(this);
        mPresenter = setUpPresenter();
        // A layout without R.id.titlebar leaves titleBar null and skips all title bar wiring.
        titleBar = findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.getLeftImageButton().setVisibility(View.VISIBLE);
            titleBar.getLeftImageButton().setOnClickListener(v -> {
                // Checked at click time: an ITitleActivity's onLeftClick replaces the default
                // back.
                if (this instanceof ITitleActivity) {
                    ((ITitleActivity) this).onLeftClick();
                } else {
                    onBackPressed();
                }
            });
        }
        initData(savedInstanceState);
        // Wired after initData, so getToolbarRightText can use what initData set up.
        if (titleBar != null && this instanceof ITitleActivity) {
            titleBar.getRightTextView().setText(((ITitleActivity) this).getToolbarRightText());
            titleBar.getRightTextView().setOnClickListener(v -> ((ITitleActivity) this).onRightClick());
        }
    }

    /**
     * @return the screen's presenter, or null for a screen without one
     */
    protected abstract P setUpPresenter();

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // A setTitle made before the title bar is found only sets the window title.
        super.onTitleChanged(title, color);
        if (titleBar != null) {
            titleBar.getCenterTextView().setText(title);
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, clazz).putExtras(bundle), requestCode);
    }

    public void toastMessage(String message) {
        // Posts to the main thread, so background callers can use it.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The presenter detaches its view before it is destroyed; null for screens without one.
        if (mPresenter != null) {
            mPresenter.onDetachMvpView();
            mPresenter.onDestroyPresenter();
        }
    }
}
