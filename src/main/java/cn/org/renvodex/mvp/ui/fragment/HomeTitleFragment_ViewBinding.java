/*
 * Finds the title bar, location area, city text, search icon and personal icon in the fragment's
 * layout and stores them in HomeTitleFragment's fields. It wires the three clickable views to
 * onLocationClicked, onSearchClicked and onPersonalClicked. Those views are also kept in private
 * fields, so unbind can detach their listeners after clearing the fragment's fields.
 */
package cn.org.renvodex.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.org.renvodex.R;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class HomeTitleFragment_ViewBinding implements Unbinder {
  private HomeTitleFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment's homeLocationView field is
   * nulled separately.
   */
  private View locationClickView;

  private View searchClickView;

  private View personalClickView;

  public HomeTitleFragment_ViewBinding(final HomeTitleFragment target, View source) {
    this.target = target;

    target.homeTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_home, "field 'homeTitle'", CommonTitleBar.class);
    View view;
    // findRequiredView fails with the given description if the id is absent, and castView fails if
    // the view is not of the expected class, so layout changes must keep these ids and types.
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'homeLocationView' and method 'onLocationClicked'");
    target.homeLocationView = Utils.castView(view, R.id.ll_location, "field 'homeLocationView'", LinearLayout.class);
    locationClickView = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // processed, so a quick double tap normally starts CityActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLocationClicked();
      }
    });
    target.tvLocationCity = Utils.findRequiredViewAsType(source, R.id.tvLocationCity, "field 'tvLocationCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onSearchClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personal, "field 'ivPersonal' and method 'onPersonalClicked'");
    target.ivPersonal = Utils.castView(view, R.id.iv_personal, "field 'ivPersonal'", ImageView.class);
    personalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPersonalClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTitle = null;
    target.homeLocationView = null;
    target.tvLocationCity = null;
    target.ivSearch = null;
    target.ivPersonal = null;

    // The anonymous listeners hold the final target parameter, so removing them drops the views'
    // last path back to the fragment.
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    personalClickView.setOnClickListener(null);
    personalClickView = null;
  }
}
