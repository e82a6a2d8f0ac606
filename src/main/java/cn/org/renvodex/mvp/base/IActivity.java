package cn.org.renvodex.mvp.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/*
 * common activity interface，every activity have a initView and initData method
 */
public interface IActivity {

    /**
     *
     * @param savedInstanceState
     * @return contentLayoutRid
     */
    int initView(@Nullable Bundle savedInstanceState);

    /**
     * Called after initView; the bundle is null on a fresh start.
     */
    void initData(@Nullable Bundle savedInstanceState);
}
