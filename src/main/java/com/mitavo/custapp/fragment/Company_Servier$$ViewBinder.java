/*
 * Binds a Company_Servier fragment's two layout views. bind finds web_view and rl_content in the
 * source, casts them and assigns them to the target's fields. unbind sets both back to null when
 * the fragment releases its views.
 */
package com.mitavo.custapp.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mitavo.custapp.R;

public class Company_Servier$$ViewBinder<T extends Company_Servier> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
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
