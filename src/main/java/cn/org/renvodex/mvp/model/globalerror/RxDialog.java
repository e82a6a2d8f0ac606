/*
 * Wraps an error prompt in an RxJava Single. Nothing is shown until subscription; then an
 * AlertDialog asks whether to retry, and the Single succeeds with true for retry or false for
 * cancel. The dialog is built inside the create callback, so subscription has to happen on the
 * Android main thread.
 */
package cn.org.renvodex.mvp.model.globalerror;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.Single;

public class RxDialog {

    public static Single<Boolean> showErrorDialog(Context context, String errorMessage) {

        // Deferred: each new subscription builds and shows its own dialog.
        return Single.create(emitter -> {

            // Making it non-cancelable stops back presses and outside touches from dismissing it
            // without emitting, so only the two buttons end the Single.
            new AlertDialog.Builder(context)
                .setTitle("错误")
                .setMessage("您收到了一个异常:" + errorMessage + ",是否重试本次请求？")
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        // AlertDialog buttons also dismiss the dialog after this runs.
                        emitter.onSuccess(true);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int i) {
                    emitter.onSuccess(false);
                }
            }).show();

        });

    }

}
