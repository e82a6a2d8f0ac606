/*
 * Holds a model and a view for a presenter. setUp wires both, onDetachMvpView clears only the view
 * and onDestroyPresenter clears only the model, so getView returns null after detach. The
 * lifecycle hooks are empty, for subclasses to override.
 */
package cn.org.renvodex.mvp.base;

import android.os.Bundle;

/**
 *
 *  BasePresenter<M,V>
 *  M: model subClass
 *  V: view subClass
 */
public abstract class BasePresenter<M extends IModel, V extends IView> {

    protected M mModel;
    protected V mView;

    protected void onAttachMvpView(V view) {
        this.mView = view;
    }

    public void setUp(M mModel, V mView) {
        this.mModel = mModel;
        this.mView = mView;
    }

    public void onDetachMvpView() {
        this.mView = null;
    }

    public V getView() {
        return mView;
    }

    public void onCreatePresenter(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle savedInstanceState){

    }

    public void onDestroyPresenter() {
        this.mModel = null;
    }
}
