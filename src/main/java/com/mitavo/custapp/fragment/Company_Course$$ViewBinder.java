/*
 * Looks up web_view and rl_content in a Company_Course layout with ButterKnife and assigns them to
 * m_webView and m_rlContent; both views are required. unbind sets both fields back to null.
 */
package com.mitavo.custapp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mitavo.custapp.R;

public class Company_Course$$ViewBinder<T extends Company_Course> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'm_webView'");
    target.m_webView = finder.castView(view, R.id.web_view, "field 'm_webView'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'm_rlContent'");
    target.m_rlContent = finder.castView(view, R.id.rl_content, "field 'm_rlContent'");
  }

  @Override public void unbind(T target) {
    target.m_webView = null;
    target.m_rlContent = null;
  }
}
