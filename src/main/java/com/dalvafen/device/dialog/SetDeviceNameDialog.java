/*
 * Shows a dialog that cannot be cancelled, for naming a device. It has a text field capped at
 * LIMIT_NAME_LENGTH bytes, a row of preset names and a confirm button. ButterKnife.bind in
 * onCreate fills the view fields, so setDefaultName and setSubTitle, which touch those views, only
 * work once the dialog has been created. Tapping a preset copies its text into the field. Confirm
 * sends the typed text to the listener, or the hint when the field is empty, and then dismisses.
 * Each show clears the field and applies any dim amount set through setDim.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.widget.FlowLayout;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

public class SetDeviceNameDialog extends CommonDialog implements View.OnClickListener {

	/**
	 * log标志
	 */
	private static final String TAG = "SetDeviceNameDialog";

	/**
	 * 昵称最大字节长度
	 */
	private static final int LIMIT_NAME_LENGTH = 25;

	/**
	 * 常用昵称列表
	 */
	private static final int[] COMMON_NICK_LIST = new int[]{SrcStringManager.SRC_addDevice_nameExample_parlor, SrcStringManager.SRC_addDevice_nameExample_masterBedRoom, SrcStringManager.SRC_addDevice_nameExample_study, SrcStringManager.SRC_addDevice_nameExample_office};
	/**
	 * These fields are injected by ButterKnife.bind in onCreate and are null before then.
	 */
	@BindView(R2.id.device_dialog_title_tv)
	TextView mTitleTv;

	@BindView(R2.id.device_dialog_subtitle_tv)
	TextView mSubTitleTv;

	@BindView(R2.id.device_dialog_name_et)
	EditText mNameEt;

	@BindView(R2.id.device_dialog_recommend_tv)
	TextView mRecommendTv;

	@BindView(R2.id.device_dialog_list_fl)
	FlowLayout mListFl;

	@BindView(R2.id.device_dialog_demo_tv)
	TextView mDemoTv;

	@BindView(R2.id.device_dialog_commit_btn)
	Button mCommitBtn;

	/**
	 * -1 means leave the window's dim as it is; any other value is clamped to between 0 and 1 when
	 * the dialog is shown.
	 */
	private float mDim = -1;

	private OnClickCommitListener mListener;

	public SetDeviceNameDialog(Context context) {
		super(context);
	}

	public SetDeviceNameDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_dialog_device_name_layout);
		// Binding has to follow setContentView, since the lookups search the layout just set, and
		// initView relies on the bound fields.
		ButterKnife.bind(this);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		initView();
		mNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence theString, int start, int before, int count) {

			}

			@Override
			public void onTextChanged(CharSequence theString, int start, int before, int count) {
				// When LimitStringTool returns a result, the text is replaced with its string and
				// the cursor moved to its position. That setText call fires this watcher again
				// with the new text.
				LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(theString.toString(), start, before, count, LIMIT_NAME_LENGTH);
				if (null != limitString) {
					String theName = limitString.toString();

					mNameEt.setText(theName);
					mNameEt.setSelection(limitString.getSelectPosition());
				}
			}

			@Override
			public void afterTextChanged(Editable theStr) {
			}
		});
	}

	private void initView() {
		if (DisplayUtil.USE_UNION_ENTRANCE) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.gravity = Gravity.CENTER;
			}
		}
		// These are string resource ids, so setText(int) resolves them to localized text.
		mTitleTv.setText(SrcStringManager.SRC_adddevice_set_name);
		mRecommendTv.setText(SrcStringManager.SRC_adddevice_direct_select);
		mCommitBtn.setText(SrcStringManager.SRC_confirm);
		// The preset chips are added once, each time the dialog is created.
		updateRecommendList();
	}

	@OnClick(R2.id.device_dialog_commit_btn)
	public void OnClickCommit(View view) {
		// With no listener set, the dialog still dismisses and the name is discarded.
		if (null != mListener) {
			String name = mNameEt.getText().toString();
			if (TextUtils.isEmpty(name)) {
				// An empty field commits the hint, which is the default name from setDefaultName
				// when one was given.
				name = mNameEt.getHint().toString();
			}
			mListener.OnCommit(name);
		}
		dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			String name = ((TextView) v).getText().toString();
			if (!TextUtils.isEmpty(name)) {
				mNameEt.setText(name);
				// setText runs the byte-limit watcher, which may shorten the text, so
				// name.length() can pass the new end and make setSelection throw. That case is
				// caught and ignored.
				try {
					mNameEt.setSelection(name.length());
				} catch (IndexOutOfBoundsException ignored) {
				}
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// The field is cleared on every show, so the hint (the default name) shows until the user
		// types.
		mNameEt.setText("");
		Window window = getWindow();
		if (null != window && mDim != -1) {
			// Out-of-range values are clamped and stored back; for example, setDim(1.5f) becomes 1
			// here.
			if (mDim < 0) {
				mDim = 0;
			} else if (mDim > 1) {
				mDim = 1;
			}
			window.setDimAmount(mDim);
		}
	}

	/**
	 * Takes effect on the next show() call, not on a dialog already showing.
	 */
	public void setDim(float dim) {
		this.mDim = dim;
	}

	public void setDefaultName(String defaultName) {
		// An empty name leaves the hint from the layout in place.
		if (!TextUtils.isEmpty(defaultName)) {
			mNameEt.setHint(defaultName);
		}
	}

	public void setSubTitle(String subTitle) {
		// An empty subtitle changes nothing; a non-empty one also makes the view visible if it was
		// hidden.
		if (!TextUtils.isEmpty(subTitle)) {
			mSubTitleTv.setText(subTitle);
			if (mSubTitleTv.getVisibility() == View.GONE) {
				mSubTitleTv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setOnClickCommitListener(OnClickCommitListener listener) {
		this.mListener = listener;
	}

	/**
	 * Each chip copies the style of the demo TextView. The size is converted from pixels to sp
	 * because getTextSize returns pixels while setTextSize(float) expects sp. All chips share the
	 * demo view's LayoutParams instance.
	 */
	private void updateRecommendList() {
		if (null != mListFl) {
			float size = DisplayUtil.px2sp(getContext(), mDemoTv.getTextSize());
			int textColor = mDemoTv.getCurrentTextColor();
			int padding = mDemoTv.getPaddingTop();
			int padding2 = mDemoTv.getPaddingStart();
			ViewGroup.LayoutParams params = mDemoTv.getLayoutParams();
			for (int nickId : COMMON_NICK_LIST) {
				TextView nickView = new TextView(getContext());
				nickView.setText(nickId);
				nickView.setTextSize(size);
				nickView.setTextColor(textColor);
				nickView.setGravity(Gravity.CENTER);
				nickView.setBackgroundResource(R.drawable.device_selector_item_cor_bg);
				nickView.setLayoutParams(params);
				nickView.setPadding(padding2, padding, padding2, padding);
				nickView.setOnClickListener(this);
				mListFl.addView(nickView);
			}
		}
	}

	public interface OnClickCommitListener {
		void OnCommit(String name);
	}
}
