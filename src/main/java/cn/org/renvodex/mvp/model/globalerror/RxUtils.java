package cn.org.renvodex.mvp.model.globalerror;

import android.content.Intent;

import cn.org.renvodex.exception.ConnectFailedAlertDialogException;
import cn.org.renvodex.exception.TokenExpiredException;
import cn.org.renvodex.mvp.model.entity.BaseResponse;
import cn.org.renvodex.mvp.ui.activity.LoginActivity;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

public class RxUtils {

    /**
     * The errors that every request shares. A network failure asks, in a fresh dialog each time,
     * whether to send the request again: retry subscribes again, cancel ends the request with
     * ConnectFailedAlertDialogException. The server's expired-token reply opens the login page and
     * ends the request with TokenExpiredException.
     */
    public static <T> ObservableTransformer<T, T> handleGlobalError(RxAppCompatActivity activity) {
        // The token check runs before retryWhen, so an expired token reaches the handler as
        // TokenExpiredException.
        return upstream -> upstream
                .flatMap(response -> response instanceof BaseResponse && ((BaseResponse) response).isTokenExpired()
                        ? Observable.<T>error(new TokenExpiredException()) : Observable.just(response))
                .retryWhen(errors -> errors.<Object>flatMap(error -> {
                    if (error instanceof IOException) {
                        // The dialog must be shown on the main thread, whichever thread failed.
                        Supplier<Single<Boolean>> dialog = () -> RxDialog.showErrorDialog(activity, error.getMessage())
                                .subscribeOn(AndroidSchedulers.mainThread());
                        // Emitting true subscribes to upstream again; cancel's error ends the
                        // retries and reaches the subscriber.
                        return dialog.call().toObservable().flatMap(retry -> retry
                                ? Observable.just(true) : Observable.error(new ConnectFailedAlertDialogException()));
                    }
                    if (error instanceof TokenExpiredException) {
                        // The login page opens on the UI thread, and the error still goes on so
                        // the caller's subscriber ends too.
                        activity.runOnUiThread(() -> activity.startActivity(
                                new Intent(activity, LoginActivity.class).putExtra("key_is_first", false)));
                    }
                    // Any other error ends the request without a retry.
                    return Observable.error(error);
                }));
    }
}
