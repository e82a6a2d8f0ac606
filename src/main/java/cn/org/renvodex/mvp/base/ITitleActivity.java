package cn.org.renvodex.mvp.base;

import androidx.annotation.Nullable;

/**
 * Use for common title the event
 */
public interface ITitleActivity {

    void onLeftClick();

    void onRightClick();

    /**
     * Null is allowed, and the annotation marks it as a valid return.
     */
    @Nullable
    String getToolbarRightText();
}
