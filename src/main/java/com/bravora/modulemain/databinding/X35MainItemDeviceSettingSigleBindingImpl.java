/*
 * Concrete binding that keeps the row's views in sync with an observable X35SettingItem. setItem
 * and onChangeItem only OR bits into mDirtyFlags and request a rebind, and executeBindings later
 * takes those bits, reads just the needed getters and writes just the affected views. Bit 0x1
 * means the whole item was replaced, bit 0x40000 comes from invalidateAll, and each property has
 * one bit in between. Every view update is guarded by a mask that combines its property bit with
 * 0x1 and 0x40000. For example, a title change sets 0x10, which matches 0x40011 for tvTitle's text
 * but not 0x40021 for its colour.
 */
package com.bravora.modulemain.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bravora.commonutils.mvvmbase.MyViewBindingAdapter;
import com.bravora.commonutils.weight.AdjustTextView;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

public class X35MainItemDeviceSettingSigleBindingImpl extends X35MainItemDeviceSettingSigleBinding {
  /**
   * The layout includes no other layouts, so mapBindings has nothing to resolve by include.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have an id but no binding expression are found by id and stored at these slots; the
   * bound views arrive in slots 0 to 10 through their binding tags.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_right_image, 11);
    sViewsWithIds.put(R.id.space_right_image, 12);
  }

  /**
   * Starts with every bit set, and the constructor's invalidateAll then replaces this with the
   * full-refresh bit.
   */
  private long mDirtyFlags = -1L;

  /**
   * Root view at slot 0, used here for alpha, clickability and visibility of the whole row.
   */
  private final ConstraintLayout rootLayout;

  /**
   * Slot 7 has no public field in the base class, so only this class keeps a reference to it.
   */
  private final AppCompatTextView rightIconSubtitleView;

  public X35MainItemDeviceSettingSigleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 is the slot count, one for each slot index from 0 to 12 used in the constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private X35MainItemDeviceSettingSigleBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A count of 1 gives one observed object, the item, as local field 0; each cast picks the slot
    // the layout assigned to that view.
    super(bindingComponent, root, 1
        , (Barrier) bindings[11]
        , (AppCompatImageView) bindings[9]
        , (AppCompatImageView) bindings[4]
        , (AppCompatImageView) bindings[5]
        , (AppCompatImageView) bindings[6]
        , (AppCompatImageView) bindings[8]
        , (Space) bindings[12]
        , (AdjustTextView) bindings[10]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[1]
        , (AppCompatTextView) bindings[2]
        );
    // Removes the binding tags that mapBindings used to find these views, leaving each view's tag
    // free.
    this.ivBottomRightIcon.setTag(null);
    this.ivNextArrow.setTag(null);
    this.ivRightIcon.setTag(null);
    this.ivRightIconMax.setTag(null);
    this.ivTopRightIcon.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rightIconSubtitleView = (AppCompatTextView) bindings[7];
    this.rightIconSubtitleView.setTag(null);
    this.tvRightText.setTag(null);
    this.tvSubtitle.setTag(null);
    this.tvTitle.setTag(null);
    this.tvTitleSubLine.setTag(null);
    // Links the root view to this binding so a later bind or DataBindingUtil.getBinding on it
    // returns this instance.
    setRootTag(root);
    // Ensures the first executeBindings writes every view even before any item is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the bits rather than ORing them in; 0x40000 is part of every mask in
        // executeBindings, so the next pass rewrites all views.
        mDirtyFlags = 0x40000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit, from invalidateAll, setItem or an item change, counts as a pending bind until
    // executeBindings clears the flags.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((X35SettingItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable X35SettingItem Item) {
    // Moves the change listener from the old item to this one as local field 0; passing null stops
    // observing without registering anything new.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x1 is in every mask, so swapping the item refreshes all views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only observed object, so every other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeItem((X35SettingItem) object, fieldId);
    }
    return false;
  }
  /**
   * Maps each changed Bindable id to one dirty bit and returns true so the base class schedules a
   * rebind; an id not listed returns false and no rebind follows.
   */
  private boolean onChangeItem(X35SettingItem Item, int fieldId) {
    // BR._all means the item reported every property changed, which is handled like replacing the
    // item.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.alpha) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.clickable) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.visibility) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.title) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.titleColor) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.subTitleOnline) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == BR.subTitle) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == BR.rtlDirection) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == BR.showNext) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == BR.rightIconId) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    else if (fieldId == BR.rightIconMax) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == BR.rightIconSubtitle) {
      synchronized(this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == BR.borderIcon) {
      synchronized(this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == BR.borderIconBottom) {
      synchronized(this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    else if (fieldId == BR.rightTextBg) {
      synchronized(this) {
        mDirtyFlags |= 0x8000L;
      }
      return true;
    }
    else if (fieldId == BR.rightText) {
      synchronized(this) {
        mDirtyFlags |= 0x10000L;
      }
      return true;
    }
    else if (fieldId == BR.rightTextColor) {
      synchronized(this) {
        mDirtyFlags |= 0x20000L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CharSequence itemTitle = null;
    float itemAlpha = 0.0f;
    CharSequence itemSubTitle = null;
    int itemSubTitleVisibility = 0;
    boolean itemClickable = false;
    int itemRightIconMax = 0;
    int itemRightIconMaxVisibility = 0;
    int itemBorderIconBottom = 0;
    int itemBorderIconBottomVisibility = 0;
    int itemRightIconId = 0;
    int itemRightIconIdVisibility = 0;
    int itemShowNextVisibility = 0;
    CharSequence itemSubTitleOnline = null;
    int itemSubTitleOnlineVisibility = 0;
    int itemRtlDirectionRotation = 0;
    int itemVisibility = 0;
    Drawable itemRightTextBg = null;
    ColorStateList itemTitleColorList = null;
    int itemBorderIcon = 0;
    int itemBorderIconVisibility = 0;
    CharSequence itemRightIconSubtitle = null;
    int itemRightIconSubtitleVisibility = 0;
    CharSequence itemRightText = null;
    int itemRightTextVisibility = 0;
    ColorStateList itemRightTextColorList = null;

    // Reads the field once so one pass works against the same item even if setItem runs
    // concurrently.
    X35SettingItem item = mItem;

    // 0x7ffff covers bits 0x1 through 0x40000, that is the item bit, the 17 property bits and the
    // full-refresh bit.
    if ((dirtyFlags & 0x7ffffL) != 0) {

      // Example: 0x40801 is full refresh, rightIconMax (0x800) or item replaced (0x1).
      if ((dirtyFlags & 0x40801L) != 0) {
        // read item.rightIconMax
        itemRightIconMax = ((item != null) ? item.getRightIconMax() : 0);
        // Only positive values count as an icon, so 0 or a negative value gives GONE.
        boolean hasRightIconMax = itemRightIconMax > 0;
        if ((dirtyFlags & 0x40801L) != 0) {
          if (hasRightIconMax) {
                // The bits 0x80000 and above written in these branches record which branch was
                // taken and sit outside the 0x7ffff range.
                dirtyFlags |= 0x4000000000L;
          }
          else {
                dirtyFlags |= 0x2000000000L;
          }
        }
        // read item.rightIconMax > 0 ? View.VISIBLE : View.GONE
        itemRightIconMaxVisibility = (hasRightIconMax ? View.VISIBLE : View.GONE);
      }
      if ((dirtyFlags & 0x44001L) != 0) {
        // read item.borderIconBottom
        itemBorderIconBottom = ((item != null) ? item.getBorderIconBottom() : 0);
        boolean hasBorderIconBottom = itemBorderIconBottom > 0;
        if ((dirtyFlags & 0x44001L) != 0) {
          if (hasBorderIconBottom) {
                dirtyFlags |= 0x4000000L;
          }
          else {
                dirtyFlags |= 0x2000000L;
          }
        }
        // read item.borderIconBottom > 0 ? View.VISIBLE : View.GONE
        itemBorderIconBottomVisibility = (hasBorderIconBottom ? View.VISIBLE : View.GONE);
      }
      if ((dirtyFlags & 0x40401L) != 0) {
        // read item.rightIconId
        itemRightIconId = ((item != null) ? item.getRightIconId() : 0);
        boolean hasRightIconId = itemRightIconId > 0;
        if ((dirtyFlags & 0x40401L) != 0) {
          if (hasRightIconId) {
                dirtyFlags |= 0x100000L;
          }
          else {
                dirtyFlags |= 0x80000L;
          }
        }
        // read item.rightIconId > 0 ? View.VISIBLE : View.GONE
        itemRightIconIdVisibility = (hasRightIconId ? View.VISIBLE : View.GONE);
      }
      if ((dirtyFlags & 0x40201L) != 0) {
        // read item.showNext
        boolean itemShowNext = ((item != null) ? item.isShowNext() : false);
        if ((dirtyFlags & 0x40201L) != 0) {
          if (itemShowNext) {
                dirtyFlags |= 0x100000000L;
          }
          else {
                dirtyFlags |= 0x80000000L;
          }
        }
        // read item.showNext ? View.VISIBLE : View.GONE
        itemShowNextVisibility = (itemShowNext ? View.VISIBLE : View.GONE);
      }
      // A null item or an untouched clickable bit leaves false, and false is only written when
      // mask 0x40005 matches.
      itemClickable = (((dirtyFlags & 0x40005L) != 0) && (item != null)) ? item.isClickable() : false;
      if ((dirtyFlags & 0x40041L) != 0) {
        // read item.subTitleOnline
        itemSubTitleOnline = ((item != null) ? item.getSubTitleOnline() : null);
        // TextUtils.isEmpty is true for null and for zero length, so a blank but non-empty string
        // such as a space still shows the line.
        boolean hasSubTitleOnline = !TextUtils.isEmpty(itemSubTitleOnline);
        if ((dirtyFlags & 0x40041L) != 0) {
          if (hasSubTitleOnline) {
                dirtyFlags |= 0x400000000L;
          }
          else {
                dirtyFlags |= 0x200000000L;
          }
        }
        // read item.subTitleOnline isEmpty ? View.GONE : View.VISIBLE
        itemSubTitleOnlineVisibility = (hasSubTitleOnline ? View.VISIBLE : View.GONE);
      }
      if ((dirtyFlags & 0x40101L) != 0) {
        // read item.rtlDirection
        boolean itemRtlDirection = ((item != null) ? item.isRtlDirection() : false);
        if ((dirtyFlags & 0x40101L) != 0) {
          if (itemRtlDirection) {
                dirtyFlags |= 0x400000L;
          }
          else {
                dirtyFlags |= 0x200000L;
          }
        }
        // the arrow is mirrored for right-to-left layouts
        itemRtlDirectionRotation = (itemRtlDirection ? 180 : 0);
      }
      // Same guard pattern: the getter is called only when its bit, the item bit or the
      // full-refresh bit is set.
      itemTitle = (((dirtyFlags & 0x40011L) != 0) && (item != null)) ? item.getTitle() : null;
      // The getter's int goes straight to setVisibility below; with a null item it becomes 0,
      // which equals View.VISIBLE.
      itemVisibility = (((dirtyFlags & 0x40009L) != 0) && (item != null)) ? item.getVisibility() : 0;
      itemRightTextBg = (((dirtyFlags & 0x48001L) != 0) && (item != null)) ? item.getRightTextBg() : null;
      if ((dirtyFlags & 0x40021L) != 0) {
        // read item.titleColor
        itemTitleColorList = ColorStateList.valueOf((item != null) ? item.getTitleColor() : 0);
      }
      if ((dirtyFlags & 0x42001L) != 0) {
        // read item.borderIcon
        itemBorderIcon = ((item != null) ? item.getBorderIcon() : 0);
        boolean hasBorderIcon = itemBorderIcon > 0;
        if ((dirtyFlags & 0x42001L) != 0) {
          if (hasBorderIcon) {
                dirtyFlags |= 0x1000000000L;
          }
          else {
                dirtyFlags |= 0x800000000L;
          }
        }
        // read item.borderIcon > 0 ? View.VISIBLE : View.GONE
        itemBorderIconVisibility = (hasBorderIcon ? View.VISIBLE : View.GONE);
      }
      if ((dirtyFlags & 0x41001L) != 0) {
        // read item.rightIconSubtitle
        itemRightIconSubtitle = ((item != null) ? item.getRightIconSubtitle() : null);
        boolean hasRightIconSubtitle = !TextUtils.isEmpty(itemRightIconSubtitle);
        if ((dirtyFlags & 0x41001L) != 0) {
          if (hasRightIconSubtitle) {
                dirtyFlags |= 0x10000000L;
          }
          else {
                dirtyFlags |= 0x8000000L;
          }
        }
        // read item.rightIconSubtitle isEmpty ? View.GONE : View.VISIBLE
        itemRightIconSubtitleVisibility = (hasRightIconSubtitle ? View.VISIBLE : View.GONE);
      }
      // With a null item alpha stays 0.0f, so a full refresh without an item makes the whole row
      // transparent.
      if (((dirtyFlags & 0x40003L) != 0) && (item != null)) {
        itemAlpha = item.getAlpha();
      }
      if ((dirtyFlags & 0x50001L) != 0) {
        // read item.rightText
        itemRightText = ((item != null) ? item.getRightText() : null);
        boolean rightTextEmpty = TextUtils.isEmpty(itemRightText);
        if ((dirtyFlags & 0x50001L) != 0) {
          if (rightTextEmpty) {
                dirtyFlags |= 0x1000000L;
          }
          else {
                dirtyFlags |= 0x800000L;
          }
        }
        // read item.rightText isEmpty ? View.GONE : View.VISIBLE
        itemRightTextVisibility = (rightTextEmpty ? View.GONE : View.VISIBLE);
      }
      if ((dirtyFlags & 0x60001L) != 0) {
        // read item.rightTextColor
        itemRightTextColorList = ColorStateList.valueOf((item != null) ? item.getRightTextColor() : 0);
      }
      if ((dirtyFlags & 0x40081L) != 0) {
        // read item.subTitle
        itemSubTitle = ((item != null) ? item.getSubTitle() : null);
        boolean subTitleEmpty = TextUtils.isEmpty(itemSubTitle);
        if ((dirtyFlags & 0x40081L) != 0) {
          if (subTitleEmpty) {
                dirtyFlags |= 0x40000000L;
          }
          else {
                dirtyFlags |= 0x20000000L;
          }
        }
        // read item.subTitle isEmpty ? View.GONE : View.VISIBLE
        itemSubTitleVisibility = (subTitleEmpty ? View.GONE : View.VISIBLE);
      }
    }
    // Each view is written only when its mask matches, so views whose inputs did not change keep
    // their current state.
    if ((dirtyFlags & 0x44001L) != 0) {
      this.ivBottomRightIcon.setVisibility(itemBorderIconBottomVisibility);
      // The icon value goes to the project's loader even when it is 0, with the two extra
      // arguments passed as null.
      MyViewBindingAdapter.loadImage(this.ivBottomRightIcon, itemBorderIconBottom, null, null);
    }
    if ((dirtyFlags & 0x40101L) != 0) {
      // api target 11
      if (getBuildSdkInt() >= 11) {
        this.ivNextArrow.setRotation(itemRtlDirectionRotation);
      }
    }
    if ((dirtyFlags & 0x40201L) != 0) {
      this.ivNextArrow.setVisibility(itemShowNextVisibility);
    }
    if ((dirtyFlags & 0x40401L) != 0) {
      this.ivRightIcon.setVisibility(itemRightIconIdVisibility);
      MyViewBindingAdapter.loadImage(this.ivRightIcon, itemRightIconId, null, null);
    }
    if ((dirtyFlags & 0x40801L) != 0) {
      this.ivRightIconMax.setVisibility(itemRightIconMaxVisibility);
      MyViewBindingAdapter.loadImage(this.ivRightIconMax, itemRightIconMax, null, null);
    }
    if ((dirtyFlags & 0x42001L) != 0) {
      this.ivTopRightIcon.setVisibility(itemBorderIconVisibility);
      MyViewBindingAdapter.loadImage(this.ivTopRightIcon, itemBorderIcon, null, null);
    }
    if ((dirtyFlags & 0x40003L) != 0) {
      // api target 11
      if (getBuildSdkInt() >= 11) {
        // Alpha applies to the root, so it fades the whole row and not only the title.
        this.rootLayout.setAlpha(itemAlpha);
      }
    }
    if ((dirtyFlags & 0x40005L) != 0) {
      // A row that is not clickable still draws normally; only the root's click handling changes.
      this.rootLayout.setClickable(itemClickable);
    }
    if ((dirtyFlags & 0x40009L) != 0) {
      this.rootLayout.setVisibility(itemVisibility);
    }
    if ((dirtyFlags & 0x41001L) != 0) {
      this.rightIconSubtitleView.setVisibility(itemRightIconSubtitleVisibility);
      TextViewBindingAdapter.setText(this.rightIconSubtitleView, itemRightIconSubtitle);
    }
    if ((dirtyFlags & 0x48001L) != 0) {
      // A null drawable removes any background the right text had before.
      ViewBindingAdapter.setBackground(this.tvRightText, itemRightTextBg);
    }
    if ((dirtyFlags & 0x50001L) != 0) {
      TextViewBindingAdapter.setText(this.tvRightText, itemRightText);
      // The text is set before visibility, so the view already holds the new text when it becomes
      // visible.
      this.tvRightText.setVisibility(itemRightTextVisibility);
    }
    if ((dirtyFlags & 0x60001L) != 0) {
      this.tvRightText.setTextColor(itemRightTextColorList);
    }
    if ((dirtyFlags & 0x40081L) != 0) {
      TextViewBindingAdapter.setText(this.tvSubtitle, itemSubTitle);
      this.tvSubtitle.setVisibility(itemSubTitleVisibility);
    }
    if ((dirtyFlags & 0x40011L) != 0) {
      TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
    }
    if ((dirtyFlags & 0x40021L) != 0) {
      // Replaces the title's colour state list with a single colour for all states.
      this.tvTitle.setTextColor(itemTitleColorList);
    }
    if ((dirtyFlags & 0x40041L) != 0) {
      // This line is driven by subTitleOnline, not by subTitle, which feeds tvSubtitle above.
      this.tvTitleSubLine.setVisibility(itemSubTitleOnlineVisibility);
      TextViewBindingAdapter.setText(this.tvTitleSubLine, itemSubTitleOnline);
    }
  }
}
