package cn.org.renvodex.mvp.base;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/*
 *  base interface for View
 * if u use presenter to request net, u need create related View to drive ui show msg
 */
public interface IView {
    //shwo msg,u could use toast、AlertDialog ...
    void showMessage(String message);

    /**
     * Optional hooks; views without a loading indicator can skip them.
     */
    default void showLoading() {

    }

    default void hideLoading() {

    }

    /**
     * Lets presenters bind streams to the activity lifecycle.
     */
    RxAppCompatActivity getActivity();
}
