/*
 * RecyclerView adapter listing alert message types as rows of localized labels. Each row is paired
 * with an English code from string-array resources, and the code and label are reported when a row
 * is tapped. The constructor reads two feature flags from the JAGeneral configuration and then
 * builds both lists. Baby-cry and baby-bed types are appended only when the matching flag is set.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MsgAlertTypeAdapter extends RecyclerView.Adapter {

    /**
     * Resource ids of string arrays holding the type codes; the first is always loaded, the ODM
     * ones depend on feature flags, and ENCODE2 is not read in this code.
     */
    private static final int ENCODE = R.array.alert_type_en_code_list1;
    private static final int ENCODE2 = R.array.alert_type_en_code_list3;
    private static final int ENCODE_ODM_YW = R.array.alert_type_encode_odm_yw;
    private static final int ENCODE_ODM_TRUE_CLOUD = R.array.alert_type_encode_odm_true_cloud;

    /**
     * Label string ids for the base types; their order must match the entries of the ENCODE array
     * one to one.
     */
    private int[] mTypeList = {
            SrcStringManager.SRC_AlarmMessage_all_type,
            SrcStringManager.SRC_alarmMessage_msgType_md,
            SrcStringManager.SRC_devicesetting_Humanoid_detection1,
            SrcStringManager.SRC_devicesetting_face_detection,
            SrcStringManager.SRC_aperson_alarm_Doorbell_push,
            SrcStringManager.SRC_cloud_is_about_expire,
            SrcStringManager.SRC_devicesetting_flow_alarm_push,
            SrcStringManager.SRC_person_alarm_Low_battery_alarm,
            SrcStringManager.SRC_play_video_loss,
            SrcStringManager.SRC_devSetting_hardDisk_cannotFind,
            SrcStringManager.SRC_devSetting_hardDisk_error,
            SrcStringManager.SRC_devSetting_hardDisk_insufficient,
            SrcStringManager.SRC_person_alarm_tf_abnormal,
            SrcStringManager.SRC_person_alarm_not_exist,
            SrcStringManager.SRC_call_device_called,
            SrcStringManager.SRC_call_not_answered,
            SrcStringManager.SRC_message_Someone_rings_doorbell,
            SrcStringManager.SRC_message_Someone_doorbell_not_answered,
    };


    /**
     * Displayed labels, one per row; its size is the item count.
     */
    private List<String> mTypeStringList;
    /**
     * Codes parallel to mTypeStringList: position i in both lists describes the same row.
     */
    private LinkedList<String> mTypeENList;

    /**
     * Both flags stay false when no JAGeneral configuration is available, so only the base types
     * are listed.
     */
    private boolean supportBabyBedDisplay;
    private boolean supportBabyCry;
    private Context mContext;

    private OnMsgAlertTypeItemClickListener mListener;

    public MsgAlertTypeAdapter(Context context) {
        mContext = context;
        mTypeStringList = new ArrayList<>();

        JAGeneral general = JAODMManager.mJAODMManager.getJaGeneral();
        if (general != null) {
            supportBabyBedDisplay = general.isSupportBabyBedDisplay();
            supportBabyCry = general.isSupportBabyCryDisplay();
        }
        initData();
    }

    private void initData() {
        // Codes and labels are appended in the same order, base then cry then baby bed, so each
        // code array must hold as many entries as the labels added alongside it. Otherwise later
        // rows report the wrong code, or the lookup in the click handler goes past the end.
        String[] encodeArr = mContext.getResources().getStringArray(ENCODE);
        mTypeENList = new LinkedList<>();
        mTypeENList.addAll(Arrays.asList(encodeArr));

        mTypeStringList = new ArrayList<>();
        for (int i = 0; i < mTypeList.length; i++) {
            mTypeStringList.add(mContext.getResources().getString(mTypeList[i]));
        }

        // Baby-cry adds one label; its code array must hold one entry.
        if (supportBabyCry) {
            String[] cryEncodeArr = mContext.getResources().getStringArray(ENCODE_ODM_TRUE_CLOUD);
            mTypeENList.addAll(Arrays.asList(cryEncodeArr));
            mTypeStringList.add(mContext.getResources().getString(
                    SrcStringManager.SRC_message_baby_crying_type));
        }

        // Baby-bed adds five labels, so ENCODE_ODM_YW must supply five codes in the same order.
        if (supportBabyBedDisplay) {
            String[] babyBedEncodeArr = mContext.getResources().getStringArray(ENCODE_ODM_YW);
            mTypeENList.addAll(Arrays.asList(babyBedEncodeArr));
            mTypeStringList.add(mContext.getResources().getString(
                    SrcStringManager.SRC_alarm_baby_bracelet_fall));
            mTypeStringList.add(mContext.getResources().getString(
                    SrcStringManager.SRC_alarm_baby_fever_warning));
            mTypeStringList.add(mContext.getResources().getString(
                    SrcStringManager.SRC_alarm_bracelet_power_low));
            mTypeStringList.add(mContext.getResources().getString(
                    SrcStringManager.SRC_alarm_baby_ox_blood));
            mTypeStringList.add(mContext.getResources().getString(
                    SrcStringManager.SRC_alarm_baby_heart));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.person_item_alert_type_select, parent, false);
        return new MsgAlertTypeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final String alertType = mTypeStringList.get(position);

        MsgAlertTypeItemHolder alertTypeItemHolder = (MsgAlertTypeItemHolder) holder;
        alertTypeItemHolder.mTypeTv.setText(alertType);

        // A new listener is set on each bind and captures this bind's position to look up the code
        // and label.
        alertTypeItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The code is read from the parallel list at the same position as the label.
                    mListener.onAlertTypeItemClick(mTypeENList.get(position), alertType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTypeStringList.size();
    }

    /**
     * Non-static inner class holding the bound views of one row.
     */
    class MsgAlertTypeItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_alert_type_tv)
        TextView mTypeTv;

        @BindView(R2.id.item_type_check_iv)
        ImageView mCheckIv;

        public MsgAlertTypeItemHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public void setMsgAlertTypeItemClickListener(OnMsgAlertTypeItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the English code and the displayed label of the tapped type.
     */
    public interface OnMsgAlertTypeItemClickListener {
        void onAlertTypeItemClick(String typeEN, String typeCn);
    }
}
