/*
 * Shows a non-cancellable prompt about a device's cloud storage, either counting down the days
 * left on a paid or free plan or saying the plan has expired. The caller passes a State, sets the
 * listener and the no-more-remind flag before the dialog is shown, and sets the device name
 * afterwards, since onCreate binds the views. onCreate fills two parallel lists of benefit icons
 * and text ids, picks the texts and countdown image by State, and hands the lists to an inner
 * adapter drawn as a grid. Button clicks go to the listener, which partly decides when the dialog
 * closes.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class CloudExpirePromptDialog extends CommonDialog {

    /**
     * Kept for inflating layouts and building grid layout managers, both in onCreate and in the
     * adapter.
     */
    private final Context context;

    @BindView(R2.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R2.id.expire_iv)
    ImageView expireIv;
    @BindView(R2.id.remain_times_iv)
    ImageView remainTimesIv;
    @BindView(R2.id.remain_times_tv)
    TextView remainTimesTv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.prompt_tv)
    TextView promptTv;
    @BindView(R2.id.cloud_benefits_rv)
    RecyclerView cloudBenefitsRv;
    @BindView(R2.id.confirm_btn)
    Button confirmBtn;
    @BindView(R2.id.show_no_more_btn)
    TextView showNoMoreBtn;

    /**
     * Fixed at construction and read once, in onCreate's switch; a null State would make that
     * switch throw NullPointerException.
     */
    private final State state;

    /**
     * Read only in onCreate, so setShowNoRemindMore has an effect only when called before the
     * dialog is first created.
     */
    private boolean showNoRemindMore;//不再显示按钮是否显示
    private ClickListener mClickListener;
    /**
     * Parallel lists: index i of the first holds an icon id and index i of the second holds the
     * matching string id, so both must grow together and in the same order.
     */
    private List<Integer> benefitsResList, benefitsDescList;

    public CloudExpirePromptDialog(Context context, State state) {
        super(context);
        this.context = context;
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.main_dialog_cloud_expire_prompt, null);
        setContentView(view);
        // Binding must happen before any field below is touched, because until then every
        // @BindView field is null.
        ButterKnife.bind(this, view);
        // Neither back nor an outside touch closes the dialog; only the three click handlers call
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The four benefits every state shows; payConfig adds two more for paid and expired
        // states.
        benefitsResList = new ArrayList<>();
        benefitsResList.add(R.mipmap.popup_function_ic_save);
        benefitsResList.add(R.mipmap.popup_function_ic_alarn);
        benefitsResList.add(R.mipmap.popup_function_ic_download);
        benefitsResList.add(R.mipmap.popup_function_ic_speed);

        benefitsDescList = new ArrayList<>();
        benefitsDescList.add(SrcStringManager.SRC_playback_Safety);
        benefitsDescList.add(SrcStringManager.SRC_devicelist_Alarm_video);
        benefitsDescList.add(SrcStringManager.SRC_playback_Unlimited);
        benefitsDescList.add(SrcStringManager.SRC_playback_High_speed);

        showNoMoreBtn.setVisibility(showNoRemindMore ? View.VISIBLE : View.GONE);

        // Four columns fit the four base benefits in one row; payConfig replaces this with three
        // columns when it brings the list to six, giving two rows of three.
        cloudBenefitsRv.setLayoutManager(new GridLayoutManager(context, 4));

        // Default for the countdown states; only EXPIRE swaps these for the expired image.
        remainTimesIv.setVisibility(View.VISIBLE);
        remainTimesTv.setVisibility(View.VISIBLE);
        expireIv.setVisibility(View.GONE);

        // Paid states and EXPIRE call payConfig first and say renew, while free states keep four
        // benefits and say upgrade. For example, PAY_THREE_DAY gives six benefits in a 3-column
        // grid with the remaining-times-3 image, while FREE_THREE_DAY gives four benefits in 4
        // columns with the same image.
        switch (state) {
            case EXPIRE:
                // EXPIRE sets its texts directly instead of through bindView, because it shows no
                // countdown image.
                payConfig();
                titleTv.setText(getContext().getString(SrcStringManager.SRC_devicelist_cloud_storage_expired));
                promptTv.setText(getContext().getString(SrcStringManager.SRC_devicelist_renewal_enjoy_cloud));
                confirmBtn.setText(getContext().getString(SrcStringManager.SRC_devicelist_To_renew));
                remainTimesIv.setVisibility(View.GONE);
                remainTimesTv.setVisibility(View.GONE);
                expireIv.setVisibility(View.VISIBLE);
                break;
            case PAY_SEVEN_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_7);
                break;
            case FREE_SEVEN_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_7);
                break;
            case PAY_SIX_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_6);
                break;
            case FREE_SIX_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_6);
                break;
            case PAY_FIVE_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_5);
                break;
            case FREE_FIVE_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_5);
                break;
            case PAY_FOUR_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_4);
                break;
            case FREE_FOUR_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_4);
                break;
            case PAY_THREE_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_3);
                break;
            case FREE_THREE_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_3);
                break;
            case PAY_TWO_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_2);
                break;
            case FREE_TWO_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_2);
                break;
            case PAY_LAST_DAY:
                payConfig();
                bindView(SrcStringManager.SRC_devicelist_Cloud_only_remain,
                        SrcStringManager.SRC_cloud_will_lose_following_benefits,
                        SrcStringManager.SRC_devicelist_To_renew,
                        R.mipmap.popup_remaining_times_1);
                break;
            case FREE_LAST_DAY:
                bindView(SrcStringManager.SRC_devicelist_Free_cloud_remaining,
                        SrcStringManager.SRC_devicelist_Upgrade_package_adfree,
                        SrcStringManager.SRC_devicelist_Upgrade_now,
                        R.mipmap.popup_remaining_times_1);
                break;
        }
        // Set after the switch so the adapter sees the lists at their final size; the adapter
        // reads them live and nothing notifies it of later changes.
        cloudBenefitsRv.setAdapter(new BenefitsAdapter());
    }

    /**
     * Fills the title, prompt and confirm text from string ids res1 to res3, and sets the
     * countdown image from drawable id res4.
     */
    private void bindView(int res1, int res2, int res3, int res4) {
        titleTv.setText(getContext().getString(res1));
        promptTv.setText(getContext().getString(res2));
        confirmBtn.setText(getContext().getString(res3));
        remainTimesIv.setImageResource(res4);
    }

    /**
     * Adds encryption and no-ads as the fifth and sixth benefits and switches the grid to three
     * columns; it runs once per onCreate, before the adapter is set.
     */
    private void payConfig() {
        benefitsResList.add(R.mipmap.popup_function_ic_encryption);
        benefitsResList.add(R.mipmap.popup_function_ic_ads);
        benefitsDescList.add(SrcStringManager.SRC_cloud_Video_encryption);
        benefitsDescList.add(SrcStringManager.SRC_playback_No_Ads);
        cloudBenefitsRv.setLayoutManager(new GridLayoutManager(context, 3));
    }


    /**
     * Does nothing before onCreate has bound the views, since deviceNameTv is still null then.
     */
    public void setDeviceName(String deviceName, String deviceUdid) {
        if (deviceNameTv != null) {
            // The format is the my-device label followed by the name and, in full-width
            // parentheses, the id; for example, name Cam and id 42 give label + "Cam（42）".
            String format = getContext().getString(SrcStringManager.SRC_my_device) + "%1$s（%2$s）";
            // Outside Chinese a space separates the label from the name: label + " Cam（42）".
            if (!LanguageUtil.isZh(getContext())) {
                format = getContext().getString(SrcStringManager.SRC_my_device) + " %1$s（%2$s）";
            }
            deviceNameTv.setText(String.format(format, deviceName, deviceUdid));
        }
    }

    public void setShowNoRemindMore(boolean showNoRemindMore) {
        this.showNoRemindMore = showNoRemindMore;
    }

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Dismisses first and then notifies, so closeClicked runs with the dialog already dismissed.
     */
    @OnClick(R2.id.close_iv)
    public void onCloseClick() {
        dismiss();
        if (mClickListener != null) {
            mClickListener.closeClicked();
        }
    }

    /**
     * With a listener, the dialog closes only if confirmClicked returns true; without one it
     * always closes.
     */
    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick() {
        if (mClickListener != null) {
            if (mClickListener.confirmClicked()) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Notifies before dismissing, and closes whatever the listener does.
     */
    @OnClick(R2.id.show_no_more_btn)
    public void onShowNoMoreClick() {
        if (mClickListener != null) {
            mClickListener.showNoMoreClicked();
        }
        dismiss();
    }

    /**
     * Reads the dialog's two lists by position, so its item count is the icon list's size and the
     * text list must be at least as long.
     */
    class BenefitsAdapter extends RecyclerView.Adapter<BenefitsAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.main_item_cloud_expire_prompt_benefits, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // benefitsDescList holds string ids, so setText(int) loads the text from resources
            // rather than showing the number.
            holder.benefitsIv.setImageResource(benefitsResList.get(position));
            holder.benefitsTv.setText(benefitsDescList.get(position));
        }

        @Override
        public int getItemCount() {
            // The null check yields 0 if the list has not been built.
            return benefitsResList == null ? 0 : benefitsResList.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            @BindView(R2.id.benefits_iv)
            ImageView benefitsIv;
            @BindView(R2.id.benefits_tv)
            TextView benefitsTv;

            /**
             * Binds benefitsIv and benefitsTv from the row view right away, so onBindViewHolder
             * can use them.
             */
            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

    }

    /**
     * Paid and free countdowns from seven days down to the last day, plus EXPIRE; onCreate handles
     * every constant, so a new one needs its own case there.
     */
    public enum State {
        PAY_SEVEN_DAY,
        PAY_SIX_DAY,
        PAY_FIVE_DAY,
        PAY_FOUR_DAY,
        PAY_THREE_DAY,
        PAY_TWO_DAY,
        PAY_LAST_DAY,
        FREE_SEVEN_DAY,
        FREE_SIX_DAY,
        FREE_FIVE_DAY,
        FREE_FOUR_DAY,
        FREE_THREE_DAY,
        FREE_TWO_DAY,
        FREE_LAST_DAY,
        EXPIRE
    }

    public interface ClickListener {
        /**
         * 立即购买点击事件；
         *
         * @return 返回true，关闭弹窗；false，不关闭；
         */
        boolean confirmClicked();

        /**
         * Called after dismiss, from the close icon.
         */
        void closeClicked();

        /**
         * Called before dismiss, from the no-more-remind button, which is shown only when the flag
         * was set before creation.
         */
        void showNoMoreClicked();
    }

}
