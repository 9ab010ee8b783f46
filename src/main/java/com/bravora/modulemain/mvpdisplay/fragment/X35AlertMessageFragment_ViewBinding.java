/*
 * Binds the views of an alert message screen's layout to fields of an X35AlertMessageFragment and
 * routes five clicks to its handler methods. The constructor looks up each required view under the
 * given root by id, checks its type, and stores it on the fragment. For the five clickable views
 * it also keeps a private reference and installs a debouncing listener that forwards the click to
 * the fragment. unbind() may run once after construction: it nulls the fragment's view fields and
 * detaches and drops the five listeners, and a second call throws IllegalStateException.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35AlertMessageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private X35AlertMessageFragment target;

  /**
   * This and the next four view fields hold the clickable views only so that unbind can clear
   * their listeners; the filter icon has no fragment field, so filterView is its only reference
   * here.
   */
  private View notifyCloseView;

  private View ignoreMessageCloseView;

  private View gotoBuyView;

  private View newsView;

  private View filterView;

  /**
   * source must be the inflated root that holds every id below; findRequiredView throws if any id
   * is missing and names the field or method from the quoted description, so a layout lacking one
   * of these views cannot be bound.
   */
  public X35AlertMessageFragment_ViewBinding(final X35AlertMessageFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which needs the raw View for its listener
    // as well as a typed cast for its field.
    View view;
    target.mDateLl = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'mDateLl'", LinearLayout.class);
    target.mListContentSrl = Utils.findRequiredViewAsType(source, R.id.list_content_srl, "field 'mListContentSrl'", SmartRefreshLayout.class);
    target.mMessageListRv = Utils.findRequiredViewAsType(source, R.id.message_list_rv, "field 'mMessageListRv'", RecyclerView.class);
    target.mNotifyContentFl = Utils.findRequiredViewAsType(source, R.id.notify_content_fl, "field 'mNotifyContentFl'", FrameLayout.class);
    target.mNotifyRemindTv = Utils.findRequiredViewAsType(source, R.id.notify_remind_tv, "field 'mNotifyRemindTv'", TextView.class);
    // Fetched as a plain View first because the same view backs both the mNotifyCloseIv field and
    // the clickNotifyClose handler; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.notify_close_iv, "field 'mNotifyCloseIv' and method 'clickNotifyClose'");
    target.mNotifyCloseIv = Utils.castView(view, R.id.notify_close_iv, "field 'mNotifyCloseIv'", ImageView.class);
    notifyCloseView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches clickNotifyClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotifyClose(p0);
      }
    });
    target.mIgnoreMessageContentFl = Utils.findRequiredViewAsType(source, R.id.ignore_message_content_fl, "field 'mIgnoreMessageContentFl'", FrameLayout.class);
    target.mIgnoreMessageTv = Utils.findRequiredViewAsType(source, R.id.ignore_message_tv, "field 'mIgnoreMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ignore_message_close_iv, "field 'mIgnoreMessageCloseIv' and method 'clickIgnoreMessageClose'");
    target.mIgnoreMessageCloseIv = Utils.castView(view, R.id.ignore_message_close_iv, "field 'mIgnoreMessageCloseIv'", ImageView.class);
    ignoreMessageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIgnoreMessageClose(p0);
      }
    });
    target.mEventLl = Utils.findRequiredViewAsType(source, R.id.event_ll, "field 'mEventLl'", LinearLayout.class);
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.pic_iv, "field 'mPicIv'", ImageView.class);
    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'mMessageTv'", TextView.class);
    // The buy prompt is a TextView that is also clickable, so it is bound both as the mGotoBuyTv
    // field and as the click target for clickGotoBuy.
    view = Utils.findRequiredView(source, R.id.goto_buy_tv, "field 'mGotoBuyTv' and method 'clickGotoBuy'");
    target.mGotoBuyTv = Utils.castView(view, R.id.goto_buy_tv, "field 'mGotoBuyTv'", TextView.class);
    gotoBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGotoBuy(p0);
      }
    });
    target.mFilterContentLl = Utils.findRequiredViewAsType(source, R.id.filter_content_ll, "field 'mFilterContentLl'", LinearLayout.class);
    // Cast to the project's JARecyclerView rather than the plain RecyclerView used for
    // mMessageListRv, so the layout must declare that class at filter_type_rv.
    target.mFilterTypeRv = Utils.findRequiredViewAsType(source, R.id.filter_type_rv, "field 'mFilterTypeRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.news_tv, "field 'mNewsTv' and method 'clickNews'");
    target.mNewsTv = Utils.castView(view, R.id.news_tv, "field 'mNewsTv'", TextView.class);
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNews(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type at list_holder_layout is accepted.
    target.mListHolderLayout = Utils.findRequiredView(source, R.id.list_holder_layout, "field 'mListHolderLayout'");
    // filter_iv is wired only to clickFilter; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.filter_iv, "method 'clickFilter'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilter(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // nulled afterwards.
    X35AlertMessageFragment target = this.target;
    // A null target means unbind already ran; throwing here also stops the listener-clearing code
    // below from touching view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment outlive its views without keeping them
    // reachable.
    target.mDateLl = null;
    target.mListContentSrl = null;
    target.mMessageListRv = null;
    target.mNotifyContentFl = null;
    target.mNotifyRemindTv = null;
    target.mNotifyCloseIv = null;
    target.mIgnoreMessageContentFl = null;
    target.mIgnoreMessageTv = null;
    target.mIgnoreMessageCloseIv = null;
    target.mEventLl = null;
    target.mPicIv = null;
    target.mMessageTv = null;
    target.mGotoBuyTv = null;
    target.mFilterContentLl = null;
    target.mFilterTypeRv = null;
    target.mNewsTv = null;
    target.mListHolderLayout = null;

    // Each listener is removed before its reference goes, because each anonymous listener holds
    // the fragment and would keep it reachable from the view.
    notifyCloseView.setOnClickListener(null);
    notifyCloseView = null;
    ignoreMessageCloseView.setOnClickListener(null);
    ignoreMessageCloseView = null;
    gotoBuyView.setOnClickListener(null);
    gotoBuyView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
