/*
 * Connects WebActivity's layout views to its fields and sends their clicks to its one onClick
 * handler. bind looks up each id in the source, casts the view to the field's declared type and
 * stores it. For ids that also handle clicks, it attaches a listener on the same view that
 * forwards to target.onClick. unbind clears the same fields so the activity no longer holds the
 * views. bind must run after the activity's content view is set, because every lookup is required
 * and the layout must already contain each id.
 */
package com.mitavo.custapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mitavo.custapp.R;

/**
 * Because T only has to extend WebActivity, a subclass can be bound with the same lookups, as long
 * as it keeps these fields and onClick reachable from this package.
 */
public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for every lookup. Each setOnClickListener below must come right
        // after its own lookup, or it would attach to the wrong view.
        View view;
        view = finder.findRequiredView(source, R.id.back_button, "field 'm_backButton'");
        target.m_backButton = finder.castView(view, R.id.back_button, "field 'm_backButton'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'm_tvTitle'");
        target.m_tvTitle = finder.castView(view, R.id.tv_title, "field 'm_tvTitle'");
        view = finder.findRequiredView(source, R.id.web_view, "field 'm_webView'");
        target.m_webView = finder.castView(view, R.id.web_view, "field 'm_webView'");
        view = finder.findRequiredView(source, R.id.img_sc, "field 'm_imgSc'");
        target.m_imgSc = finder.castView(view, R.id.img_sc, "field 'm_imgSc'");
        // This id backs both a field and the click handler, so the view is cast and stored first,
        // and the listener is then attached to that same view.
        view = finder.findRequiredView(source, R.id.ll_shoucnag, "field 'm_llShoucnag' and method 'onClick'");
        target.m_llShoucnag = finder.castView(view, R.id.ll_shoucnag, "field 'm_llShoucnag'");
        // A debouncing listener drops a repeated tap that arrives before the previous click has
        // finished. Fast double taps on collect or follow therefore send one request, not two.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                // Every listener in this method calls the same onClick, which switches on the view
                // id. A new clickable id only works if onClick also has a case for it.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_share, "field 'm_imgShare'");
        target.m_imgShare = finder.castView(view, R.id.img_share, "field 'm_imgShare'");
        view = finder.findRequiredView(source, R.id.ll_share, "field 'm_llShare' and method 'onClick'");
        target.m_llShare = finder.castView(view, R.id.ll_share, "field 'm_llShare'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_tb, "field 'm_imgTb'");
        target.m_imgTb = finder.castView(view, R.id.img_tb, "field 'm_imgTb'");
        view = finder.findRequiredView(source, R.id.ll_tongbu, "field 'm_llTongbu' and method 'onClick'");
        target.m_llTongbu = finder.castView(view, R.id.ll_tongbu, "field 'm_llTongbu'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_content, "field 'm_llContent'");
        target.m_llContent = finder.castView(view, R.id.ll_content, "field 'm_llContent'");
        view = finder.findRequiredView(source, R.id.img_weibo, "field 'm_imgWeibo' and method 'onClick'");
        target.m_imgWeibo = finder.castView(view, R.id.img_weibo, "field 'm_imgWeibo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_share, "field 'm_rlShare'");
        target.m_rlShare = finder.castView(view, R.id.rl_share, "field 'm_rlShare'");
        view = finder.findRequiredView(source, R.id.img_wx, "field 'm_imgWx' and method 'onClick'");
        target.m_imgWx = finder.castView(view, R.id.img_wx, "field 'm_imgWx'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_qq, "field 'm_imgQq' and method 'onClick'");
        target.m_imgQq = finder.castView(view, R.id.img_qq, "field 'm_imgQq'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "field 'm_back'");
        target.m_back = finder.castView(view, R.id.back, "field 'm_back'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'm_rlTitle'");
        target.m_rlTitle = finder.castView(view, R.id.rl_title, "field 'm_rlTitle'");
        // This field has no m_ prefix like the others. The assignment must use the field's exact
        // name in WebActivity, whatever its style.
        view = finder.findRequiredView(source, R.id.tv_quxiao, "field 'tvQuxiao' and method 'onClick'");
        target.tvQuxiao = finder.castView(view, R.id.tv_quxiao, "field 'tvQuxiao'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // castView converts to the declared field type, so this field receives the layout's video
        // view as the player view type WebActivity uses.
        view = finder.findRequiredView(source, R.id.video_view, "field 'm_videoView'");
        target.m_videoView = finder.castView(view, R.id.video_view, "field 'm_videoView'");
        view = finder.findRequiredView(source, R.id.img_gz, "field 'imgGz'");
        target.imgGz = finder.castView(view, R.id.img_gz, "field 'imgGz'");
        view = finder.findRequiredView(source, R.id.ll_guanzhu, "field 'll_guanzhu' and method 'onClick'");
        target.ll_guanzhu = finder.castView(view, R.id.ll_guanzhu, "field 'll_guanzhu'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // This id has a click handler but no field, so nothing is assigned here and unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.img_wxpyq, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * unbind only nulls the fields. The click listeners stay on the views, which still reference
     * target until the views themselves are released.
     */
    @Override
    public void unbind(T target) {
        target.m_backButton = null;
        target.m_tvTitle = null;
        target.m_webView = null;
        target.m_imgSc = null;
        target.m_llShoucnag = null;
        target.m_imgShare = null;
        target.m_llShare = null;
        target.m_imgTb = null;
        target.m_llTongbu = null;
        target.m_llContent = null;
        target.m_imgWeibo = null;
        target.m_rlShare = null;
        target.m_imgWx = null;
        target.m_imgQq = null;
        target.m_back = null;
        target.m_rlTitle = null;
        target.tvQuxiao = null;
        target.m_videoView = null;
        target.imgGz = null;
        target.ll_guanzhu = null;
    }
}
