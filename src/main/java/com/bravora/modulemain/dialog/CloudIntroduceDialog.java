/*
 * Bottom sheet introducing cloud storage, with a title image chosen by language and one buy
 * button. Tapping the button passes the view to the listener, if any, and then always dismisses
 * the sheet.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;

public class CloudIntroduceDialog extends X35BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "CloudIntroduceDialog";

    public CloudIntroduceDialog(Context context) {
        super(context);
    }

    @Override
    protected View createDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_introduce, null);
        initView(view);
        return view;
    }

    /**
     * Null until setClickListener is called; onClick then only dismisses.
     */
    private OnConfirmListener mListener;

    /**
     * Chinese gets its own title image; every other language shares the multilingual one.
     */
    private void initView(View view){
        ((ImageView)view.findViewById(R.id.title_iv)).setImageResource(LanguageUtil.isZh(getContext())? R.mipmap.cloud_popup_title : R.mipmap.cloud_popup_title_multilingual);
        ((TextView)view.findViewById(R.id.cloud_buy_btn)).setOnClickListener(this);
    }

    public void setClickListener(OnConfirmListener listener){
        this.mListener = listener;
    }

    /**
     * Only the buy button is wired to this handler, so view is always that button.
     */
    @Override
    public void onClick(View view) {
        if (mListener != null){
            mListener.confirm(view);
        }
        this.dismiss();
    }

    public interface OnConfirmListener {
        void confirm(View view);
    }
}
