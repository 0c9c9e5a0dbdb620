/*
 * Binds the fifteen view fields of ContactsFragment to views found by id in the inflated layout,
 * and clears them again. ButterKnife.bind locates this class by the target's class name plus the
 * $$ViewBinder suffix and calls bind once per inflation; unbind is the matching teardown. Both
 * methods list the same fields, so a field added to one must also be added to the other.
 */
package com.quavovik.zhukeyunfu.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfu.R;

public class ContactsFragment$$ViewBinder<T extends ContactsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, and finder searches it for each id.
   * findRequiredView throws with the quoted field description when an id is missing from the
   * layout, so every bound view must exist or binding fails at once rather than leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view serves as a scratch variable between each lookup and its assignment.
    View view;
    view = finder.findRequiredView(source, R.id.home_relativelayout, "field 'home_relativelayout'");
    // castView converts the found view to the field's declared type, using the id and description
    // to report a widget of the wrong type.
    target.home_relativelayout = finder.castView(view, R.id.home_relativelayout, "field 'home_relativelayout'");
    view = finder.findRequiredView(source, R.id.contacts_add, "field 'contacts_add'");
    target.contacts_add = finder.castView(view, R.id.contacts_add, "field 'contacts_add'");
    view = finder.findRequiredView(source, R.id.contacts_viewpager, "field 'contacts_viewpager'");
    target.contacts_viewpager = finder.castView(view, R.id.contacts_viewpager, "field 'contacts_viewpager'");
    view = finder.findRequiredView(source, R.id.contacts_layout_message, "field 'contacts_layout_message'");
    target.contacts_layout_message = finder.castView(view, R.id.contacts_layout_message, "field 'contacts_layout_message'");
    view = finder.findRequiredView(source, R.id.contacts_iv_message, "field 'contacts_iv_message'");
    target.contacts_iv_message = finder.castView(view, R.id.contacts_iv_message, "field 'contacts_iv_message'");
    view = finder.findRequiredView(source, R.id.contacts_tv_message, "field 'contacts_tv_message'");
    target.contacts_tv_message = finder.castView(view, R.id.contacts_tv_message, "field 'contacts_tv_message'");
    view = finder.findRequiredView(source, R.id.contacts_view_message, "field 'contacts_view_message'");
    // The divider fields are declared as plain View, so they are assigned without a cast.
    target.contacts_view_message = view;
    view = finder.findRequiredView(source, R.id.contacts_layout_personal, "field 'contacts_layout_personal'");
    target.contacts_layout_personal = finder.castView(view, R.id.contacts_layout_personal, "field 'contacts_layout_personal'");
    view = finder.findRequiredView(source, R.id.contacts_iv_personal, "field 'contacts_iv_personal'");
    target.contacts_iv_personal = finder.castView(view, R.id.contacts_iv_personal, "field 'contacts_iv_personal'");
    view = finder.findRequiredView(source, R.id.contacts_tv_personal, "field 'contacts_tv_personal'");
    target.contacts_tv_personal = finder.castView(view, R.id.contacts_tv_personal, "field 'contacts_tv_personal'");
    view = finder.findRequiredView(source, R.id.contacts_view_personal, "field 'contacts_view_personal'");
    target.contacts_view_personal = view;
    view = finder.findRequiredView(source, R.id.contacts_layout_company, "field 'contacts_layout_company'");
    target.contacts_layout_company = finder.castView(view, R.id.contacts_layout_company, "field 'contacts_layout_company'");
    view = finder.findRequiredView(source, R.id.contacts_iv_company, "field 'contacts_iv_company'");
    target.contacts_iv_company = finder.castView(view, R.id.contacts_iv_company, "field 'contacts_iv_company'");
    view = finder.findRequiredView(source, R.id.contacts_tv_company, "field 'contacts_tv_company'");
    target.contacts_tv_company = finder.castView(view, R.id.contacts_tv_company, "field 'contacts_tv_company'");
    view = finder.findRequiredView(source, R.id.contacts_view_company, "field 'contacts_view_company'");
    target.contacts_view_company = view;
  }

  @Override public void unbind(T target) {
    // Setting every field to null drops the fragment's references to the view tree, so the views
    // can be collected once the layout is torn down while the fragment object itself lives on.
    target.home_relativelayout = null;
    target.contacts_add = null;
    target.contacts_viewpager = null;
    target.contacts_layout_message = null;
    target.contacts_iv_message = null;
    target.contacts_tv_message = null;
    target.contacts_view_message = null;
    target.contacts_layout_personal = null;
    target.contacts_iv_personal = null;
    target.contacts_tv_personal = null;
    target.contacts_view_personal = null;
    target.contacts_layout_company = null;
    target.contacts_iv_company = null;
    target.contacts_tv_company = null;
    target.contacts_view_company = null;
  }
}
