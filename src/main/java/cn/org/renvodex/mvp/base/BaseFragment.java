package cn.org.renvodex.mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.org.renvodex.mvp.model.entity.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the title fragments: inflates the layout, binds its views (until the fragment is
 * destroyed, so they still hold in onDestroyView) and receives EventBus messages while its view
 * lives.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private Unbinder unbinder;

    public abstract int setLayoutResourceID();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResourceID(), container, false);
        // Bound to the inflated view, since the fragment's own view is not set until onCreateView
        // returns.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Registers after the subclass's onViewCreated, so a sticky message is not overwritten by its
     * defaults.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when an object registers twice, so a second onActivityCreated must skip
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so no message reaches a fragment whose view is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so a later onDestroy does not unbind twice.
            unbinder = null;
        }
    }

    public FragmentActivity getMainActivity() {
        return getActivity();
    }

    /**
     * Acts as the system back key of the activity.
     */
    public void goBack() {
        // Throws NullPointerException when the fragment is not attached.
        getActivity().onBackPressed();
    }

    public void sendMessage(BaseEvent event) {
        // Reaches every registered subscriber of the event's type, not only this fragment.
        EventBus.getDefault().post(event);
    }
}
