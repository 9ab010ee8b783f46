/*
 * Registers the function buttons of a live-view screen through the inherited add2Map. Each button
 * is one FunctionViewInfo, and there are two sets: one for portrait and one for landscape. The
 * constructor adds the portrait entries first and then the landscape ones, so a new helper holds
 * both sets. The portrait set comes in two variants: an icon-only one, where many entries carry
 * the hide-content flag, and a labelled one, where most entries get a text id. An ODM style flag
 * and the app language choose between them, while the landscape set is the same in every case.
 */
package com.bravora.modulemain.helper.display;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.ModuleMain;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;

public class X35DisplayFunctionViewHelper extends DisplayFunctionViewHelper {

    /**
     * Style codes passed to initODMStylePortView. Only VIEW_STYLE_LIEJU selects the labelled
     * portrait set; VIEW_STYLE_X35, like any other value, ends in initX35StylePortView.
     */
    private static final int VIEW_STYLE_X35 = 0;//X35 竖屏显示风格
    private static final int VIEW_STYLE_LIEJU = 1;//ODM 竖屏显示风格

    /**
     * Portrait entries are added before landscape ones. initPortView reaches the protected
     * initODMStylePortView and initLieJuPortView, so an override of either in a subclass runs
     * inside this constructor, before that subclass's own field initializers.
     */
    public X35DisplayFunctionViewHelper() {
        initPortView();
        initLandView();
    }

    /**
     * Chooses the portrait set. If isLieJuStyle is false, the X35 set is used whatever the
     * language. If it is true and the language is Chinese, VIEW_STYLE_LIEJU is passed and the
     * labelled set is used. If it is true and the language is anything else, VIEW_STYLE_X35 is
     * passed, so the X35 set is still used.
     */
    private void initPortView() {
        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            // The language is read once here, while the helper is being constructed, so the chosen
            // portrait set reflects the language at that moment.
            initODMStylePortView(LanguageUtil.isZh(ModuleMain.getInstance().getAppContext()) ? VIEW_STYLE_LIEJU : VIEW_STYLE_X35);
        } else {
            initX35StylePortView();
        }
    }

    /**
     * Icon-only portrait set. Every entry before 90, plus 109 and the two playback entries,
     * carries the hide-content flag. The larger buttons from 90 onward keep a text id. It also
     * defines 21, 163, 63 and 18, which the labelled set lacks.
     */
    private void initX35StylePortView() {
        // The fixed-window entry gets no image id, is flagged hidden and is not touchable. It is
        // configured with separate calls rather than a chain.
        FunctionViewInfo fixedWindowInfo = new FunctionViewInfo(0);
        fixedWindowInfo.setHideContent(true);
        fixedWindowInfo.setTouchEnable(false);
        add2Map(fixedWindowInfo);//固定窗口

        add2Map(new FunctionViewInfo(9).setImageResId(R.mipmap.preview_icon_sd).setSize(0).setHideContent(true));//clarity  清晰度
        FunctionViewInfo portViewInfo = new FunctionViewInfo(152)
                .setImageResId(R.mipmap.preview_btn_light_off)
                .setPressedImageResId(R.mipmap.preview_btn_light_on)
                .setContentResId(SrcStringManager.SRC_play_lamp_control)
                .setSswitch(true).setSize(0);
        // This entry is given a text id and then flagged hidden. In initLieJuPortView the same id
        // 152 keeps its text and uses the preview_icon_light icons instead of the
        // preview_btn_light ones.
        portViewInfo.setHideContent(true);
        add2Map(portViewInfo);//白光

        add2Map(new FunctionViewInfo(15).setImageResId(R.mipmap.preview_icon_multi_screen).setSize(0).setHideContent(true));//Split screen 分屏
        add2Map(new FunctionViewInfo(24).setImageResId(R.mipmap.preview_icon_screenshot).setSswitch(false).setSize(0).setHideContent(true));// photos    图片

        add2Map(new FunctionViewInfo(27).setImageResId(R.mipmap.preview_icon_mute).setPressedImageResId(R.mipmap.preview_icon_sound).setSswitch(true).setSize(0).setHideContent(true));//sound 声音
        add2Map(new FunctionViewInfo(30).setImageResId(R.mipmap.preview_icon_video).setPressedImageResId(R.mipmap.preview_icon_video_on).setSswitch(true).setSize(0).setHideContent(true));//record 录像

        // This is the only entry in the class that sets its own content colour.
        add2Map(new FunctionViewInfo(90).setImageResId(R.mipmap.preview_bottom_ic_cloud).setContentResId(SrcStringManager.SRC_preset_storage_simplify).setContentColorResId(R.color.src_text_c78).setSize(0));// 云存储
        add2Map(new FunctionViewInfo(109).setImageResId(R.mipmap.preview_icon_full_screen).setSize(0).setHideContent(true));//Full screen 全屏
        add2Map(new FunctionViewInfo(112).setImageResId(R.mipmap.preview_icon_alarm).setPressedImageResId(R.mipmap.preview_icon_alarm_press).setContentResId(SrcStringManager.SRC_preview_Events).setSize(0));//Events 事件
        add2Map(new FunctionViewInfo(21).setImageResId(R.mipmap.yuntai_icon).setPressedImageResId(R.mipmap.yuntai_selected_icon).setSswitch(true).setContentResId(SrcStringManager.SRC_preview_ptz).setSize(0));//PTZ Ptz
        add2Map(new FunctionViewInfo(48).setImageResId(R.mipmap.preview_icon_location).setPressedImageResId(R.mipmap.preview_icon_location_press).setContentResId(SrcStringManager.SRC_preset_position_simplify).setSize(0));//Pre position 预置位
        add2Map(new FunctionViewInfo(103).setImageResId(R.mipmap.preview_icon_siren).setContentResId(SrcStringManager.SRC_preview_Siren).setSize(0));//SIREN 警报
        add2Map(new FunctionViewInfo(115).setImageResId(R.mipmap.preview_icon_photo).setContentResId(SrcStringManager.SRC_photo_album).setSize(0));//camera album 相册
        // Here 118 is a switch with a pressed icon. In the labelled set the same id is a plain
        // button with neither, and 112 and 48 also lose their pressed icons there.
        add2Map(new FunctionViewInfo(118).setImageResId(R.mipmap.preview_icon_more).setPressedImageResId(R.mipmap.preview_icon_more_press).setContentResId(SrcStringManager.SRC_preview_More_features).setSswitch(true).setSize(0));//More 更多

        // Entries from 121 on all carry text ids. 130 through 142 set no switch flag, although 130
        // to 139 have pressed icons.
        add2Map(new FunctionViewInfo(121).setImageResId(R.mipmap.more_icon_alarm_off).setPressedImageResId(R.mipmap.more_icon_alarm_on).setContentResId(SrcStringManager.preview_Detect_alarm).setSize(0).setSswitch(true));
        //移动追踪
        add2Map(new FunctionViewInfo(124).setImageResId(R.mipmap.more_icon_track_off).setPressedImageResId(R.mipmap.more_icon_track_on).setContentResId(SrcStringManager.SRC_deviceSetting_Mobile_tracking).setSize(0).setSswitch(true));
        add2Map(new FunctionViewInfo(127).setImageResId(R.mipmap.more_icon_cruise_off).setPressedImageResId(R.mipmap.more_icon_cruise).setSize(0).setContentResId(SrcStringManager.SRC_preview_cruise).setSswitch(true));
        // This is the only entry whose text id comes from this module's R.string instead of
        // SrcStringManager, and the labelled set does not define it.
        add2Map(new FunctionViewInfo(163).setImageResId(R.mipmap.preview_more_closeup_off).setPressedImageResId(R.mipmap.preview_more_closeup_on).setSize(0).setContentResId(R.string.preview_dual_screen).setSswitch(true));
        add2Map(new FunctionViewInfo(130).setImageResId(R.mipmap.more_icon_album).setPressedImageResId(R.mipmap.more_icon_album_press).setSize(0).setContentResId(SrcStringManager.SRC_photo_album));
        add2Map(new FunctionViewInfo(133).setImageResId(R.mipmap.more_icon_calibration_off).setPressedImageResId(R.mipmap.more_icon_calibration).setSize(0).setContentResId(SrcStringManager.SRC_preview_ptz_adjustment));
        add2Map(new FunctionViewInfo(136).setImageResId(R.mipmap.preview_btn_night_off).setPressedImageResId(R.mipmap.preview_btn_night_on).setSize(0).setContentResId(SrcStringManager.SRC_preview_night_vision_off));
        add2Map(new FunctionViewInfo(139).setImageResId(R.mipmap.more_icon_led_off).setPressedImageResId(R.mipmap.more_icon_led_on).setSize(0).setContentResId(SrcStringManager.SRC_preview_Fill_light));
        add2Map(new FunctionViewInfo(142).setImageResId(R.mipmap.more_icon_siren_off).setSize(0).setContentResId(SrcStringManager.SRC_preview_Siren));

        // Entries 63 and 18 appear only in this portrait set.
        add2Map(new FunctionViewInfo(63).setImageResId(R.mipmap.playback_icon).setPressedImageResId(R.mipmap.playback_icon_press).setContentResId(SrcStringManager.SRC_devicelis_playback).setSize(0));

        add2Map(new FunctionViewInfo(18).setImageResId(R.mipmap.preview_btn_mic_off).setContentResId(SrcStringManager.SRC_preview_call).setSize(0));
        add2Map(new FunctionViewInfo(159).setImageResId(R.mipmap.more_icon_acousto_optic_off).setPressedImageResId(R.mipmap.more_icon_acousto_optic_on).setSize(0).setContentResId(SrcStringManager.SRC_preview_Audible_and_visual_alarm).setSswitch(true));

        //PLAYBACK
        add2Map(new FunctionViewInfo(87).setImageResId(R.mipmap.playback_icon_download).setSize(0).setHideContent(true));
        // Playback ids 87 and 93 are also defined by the labelled set. Exactly one portrait
        // variant runs per helper, so each of these ids is added once.
        add2Map(new FunctionViewInfo(93).setImageResId(R.mipmap.playback_ic_multiplier).setPressedImageResId(R.mipmap.playback_ic_multiplier_sel).setSswitch(true).setSize(0).setHideContent(true));
    }

    /**
     * Landscape set, built the same way whichever portrait variant was chosen. Its ids differ from
     * the portrait ones even where the icon is the same: the SD icon is 9 in portrait and 10 here,
     * the screenshot icon is 24 and 25, and the download icon is 87 and 88. Every entry here
     * carries the hide-content flag, and the one with id 34 is the only entry in the class with
     * size 1.
     */
    private void initLandView() {
        //固定窗口
        FunctionViewInfo fixedWindowInfo = new FunctionViewInfo(3);
        fixedWindowInfo.setHideContent(true);
        fixedWindowInfo.setTouchEnable(false);
        // This mirrors portrait entry 0: no image, hidden and not touchable, but under its own id
        // 3.
        add2Map(fixedWindowInfo);
        //事件
        add2Map(new FunctionViewInfo(151).setImageResId(R.mipmap.horizontal_ic_alarm).setPressedImageResId(R.mipmap.horizontal_ic_alarm_sel).setSize(0).setSswitch(true).setHideContent(true));
        //拉伸适应
        add2Map(new FunctionViewInfo(148).setImageResId(R.mipmap.horizontal_btn_stretching).setPressedImageResId(R.mipmap.horizontal_btn_adaptation).setSswitch(true).setSize(0).setHideContent(true));
        //清晰度
        add2Map(new FunctionViewInfo(10).setImageResId(R.mipmap.preview_icon_sd).setSize(0).setHideContent(true));
        //分屏
        add2Map(new FunctionViewInfo(145).setImageResId(R.mipmap.preview_icon_multi_screen).setSize(0).setHideContent(true));
        //白灯
        add2Map(new FunctionViewInfo(156).setImageResId(R.mipmap.preview_icon_light_off).setPressedImageResId(R.mipmap.preview_icon_light_on).setSswitch(true).setSize(0).setHideContent(true));
        //talkback
        add2Map(new FunctionViewInfo(19).setImageResId(R.mipmap.hp_talkback_normal_icon).setSswitch(false).setSize(0).setHideContent(true));
        //全屏图片
        add2Map(new FunctionViewInfo(25).setImageResId(R.mipmap.preview_icon_screenshot).setSswitch(false).setSize(0).setHideContent(true));
        //声音
        add2Map(new FunctionViewInfo(28).setImageResId(R.mipmap.preview_icon_mute).setPressedImageResId(R.mipmap.preview_icon_sound).setSswitch(true).setSize(0).setHideContent(true));
        //录像
        add2Map(new FunctionViewInfo(31).setImageResId(R.mipmap.preview_icon_video).setPressedImageResId(R.mipmap.preview_icon_video_on).setSswitch(true).setSize(0).setHideContent(true));
        //挂断
        add2Map(new FunctionViewInfo(34).setImageResId(R.mipmap.no_hangup_icon).setPressedImageResId(R.mipmap.hangup_pressed_icon).setSswitch(false).setSize(1).setHideContent(true));
        //全屏对讲
        add2Map(new FunctionViewInfo(37).setImageResId(R.mipmap.talkback_no_pressed_icon).setPressedImageResId(R.mipmap.talkback_pressed_icon).setSswitch(false).setSize(0).setHideContent(true));
        // Entry 43 sets only an image and the hide flag, so its size and switch flag stay at
        // FunctionViewInfo's defaults. Entry 100 below also leaves its size at the default.
        add2Map(new FunctionViewInfo(43).setImageResId(R.mipmap.qj_qj_pattern_normal_icon).setHideContent(true));
        //全屏
        add2Map(new FunctionViewInfo(100).setImageResId(R.mipmap.full_screen_icon).setPressedImageResId(R.mipmap.hold_screen_icon).setHideContent(true).setSswitch(true));
        //更多
        add2Map(new FunctionViewInfo(97).setImageResId(R.mipmap.device_btn_more_nor_land).setPressedImageResId(R.mipmap.device_btn_more_nor_land_press).setHideContent(true).setSswitch(false).setSize(0));
        //画面比例
        add2Map(new FunctionViewInfo(162).setImageResId(R.mipmap.preview_display_parallel).setPressedImageResId(R.mipmap.preview_display_land).setSize(0).setHideContent(true).setSswitch(true));

        //PLAYBACK
        add2Map(new FunctionViewInfo(88).setImageResId(R.mipmap.playback_icon_download).setSize(0).setHideContent(true));
        // The landscape playback download and speed entries reuse the portrait icons under ids 88
        // and 94.
        add2Map(new FunctionViewInfo(94).setImageResId(R.mipmap.playback_ic_multiplier).setPressedImageResId(R.mipmap.playback_ic_multiplier_sel).setSswitch(true).setSize(0).setHideContent(true));
    }

    /**
     * VIEW_STYLE_X35 and default share one branch, so an unrecognised style value still adds the
     * X35 set rather than leaving the portrait entries empty.
     */
    protected void initODMStylePortView(int viewStyle) {
        switch (viewStyle) {
            case VIEW_STYLE_LIEJU:
                initLieJuPortView();
                break;
            case VIEW_STYLE_X35:
            default:
                initX35StylePortView();
                break;
        }
    }

    /**
     * Labelled portrait set. It has the same ids as the X35 set except 21, 163, 63 and 18. Where
     * the X35 set uses the hide flag, these entries set a text id instead, and entries 152, 90 and
     * 136 use different icons.
     */
    protected void initLieJuPortView() {
        FunctionViewInfo fixedWindowInfo = new FunctionViewInfo(0);
        fixedWindowInfo.setHideContent(true);
        fixedWindowInfo.setTouchEnable(false);
        add2Map(fixedWindowInfo);//固定窗口

        // The clarity entry gets SRC_clarity as its text, whereas the X35 set flags the same id 9
        // hidden.
        add2Map(new FunctionViewInfo(9).setImageResId(R.mipmap.preview_icon_sd).setSize(0).setContentResId(SrcStringManager.SRC_clarity));//clarity  清晰度
        FunctionViewInfo portViewInfo = new FunctionViewInfo(152)
                .setImageResId(R.mipmap.preview_icon_light_off)
                .setPressedImageResId(R.mipmap.preview_icon_light_on)
                .setContentResId(SrcStringManager.SRC_preview_White_light)
                .setSswitch(true).setSize(0);
        // No hide flag is set, so this light entry keeps its SRC_preview_White_light text.
        add2Map(portViewInfo);//白光

        add2Map(new FunctionViewInfo(15).setImageResId(R.mipmap.preview_icon_multi_screen).setSize(0).setContentResId(SrcStringManager.SRC_preview_Split_screen));//Split screen 分屏
        add2Map(new FunctionViewInfo(24).setImageResId(R.mipmap.preview_icon_screenshot).setSswitch(false).setSize(0).setContentResId(SrcStringManager.SRC_photos));// photos    图片

        add2Map(new FunctionViewInfo(27).setImageResId(R.mipmap.preview_icon_mute).setPressedImageResId(R.mipmap.preview_icon_sound).setSswitch(true).setSize(0).setContentResId(SrcStringManager.SRC_preview_sound));//sound 声音
        add2Map(new FunctionViewInfo(30).setImageResId(R.mipmap.preview_icon_video).setPressedImageResId(R.mipmap.preview_icon_video_on).setSswitch(true).setSize(0).setContentResId(SrcStringManager.SRC_record));//record 录像

        // Cloud storage uses preview_icon_cloud here and sets no content colour, unlike the X35
        // entry with the same id 90.
        add2Map(new FunctionViewInfo(90).setImageResId(R.mipmap.preview_icon_cloud).setContentResId(SrcStringManager.SRC_preset_storage_simplify).setSize(0));// 云存储
        add2Map(new FunctionViewInfo(109).setImageResId(R.mipmap.preview_icon_full_screen).setSize(0).setContentResId(SrcStringManager.SRC_preview_Full_screen));//Full screen 全屏
        add2Map(new FunctionViewInfo(112).setImageResId(R.mipmap.preview_icon_alarm).setContentResId(SrcStringManager.SRC_preview_Events).setSize(0));//Events 事件
        add2Map(new FunctionViewInfo(48).setImageResId(R.mipmap.preview_icon_location).setContentResId(SrcStringManager.SRC_preset_position_simplify).setSize(0));//Pre position 预置位
        add2Map(new FunctionViewInfo(103).setImageResId(R.mipmap.preview_icon_siren).setContentResId(SrcStringManager.SRC_preview_Siren).setSize(0));//SIREN 警报
        add2Map(new FunctionViewInfo(115).setImageResId(R.mipmap.preview_icon_photo).setContentResId(SrcStringManager.SRC_photo_album).setSize(0));//camera album 相册
        // Here 118 is not a switch, has no pressed icon and uses SRC_more rather than
        // SRC_preview_More_features.
        add2Map(new FunctionViewInfo(118).setImageResId(R.mipmap.preview_icon_more).setContentResId(SrcStringManager.SRC_more).setSize(0));//More 更多

        add2Map(new FunctionViewInfo(121).setImageResId(R.mipmap.more_icon_alarm_off).setPressedImageResId(R.mipmap.more_icon_alarm_on).setContentResId(SrcStringManager.preview_Detect_alarm).setSize(0).setSswitch(true));
        //移动追踪
        add2Map(new FunctionViewInfo(124).setImageResId(R.mipmap.more_icon_track_off).setPressedImageResId(R.mipmap.more_icon_track_on).setContentResId(SrcStringManager.SRC_deviceSetting_Mobile_tracking).setSize(0).setSswitch(true));
        add2Map(new FunctionViewInfo(127).setImageResId(R.mipmap.more_icon_cruise_off).setPressedImageResId(R.mipmap.more_icon_cruise).setSize(0).setContentResId(SrcStringManager.SRC_preview_cruise).setSswitch(true));
        // Album entry 130 has no pressed icon in this set.
        add2Map(new FunctionViewInfo(130).setImageResId(R.mipmap.more_icon_album).setSize(0).setContentResId(SrcStringManager.SRC_photo_album));
        add2Map(new FunctionViewInfo(133).setImageResId(R.mipmap.more_icon_calibration_off).setPressedImageResId(R.mipmap.more_icon_calibration).setSize(0).setContentResId(SrcStringManager.SRC_preview_ptz_adjustment));
        // Night vision uses the more_icon_nightvision icons, while the X35 set uses the
        // preview_btn_night ones under the same id 136.
        add2Map(new FunctionViewInfo(136).setImageResId(R.mipmap.more_icon_nightvision_daylight).setPressedImageResId(R.mipmap.more_icon_nightvision_light).setSize(0).setContentResId(SrcStringManager.SRC_preview_night_vision_off));
        add2Map(new FunctionViewInfo(139).setImageResId(R.mipmap.more_icon_led_off).setPressedImageResId(R.mipmap.more_icon_led_on).setSize(0).setContentResId(SrcStringManager.SRC_preview_Fill_light));
        add2Map(new FunctionViewInfo(142).setImageResId(R.mipmap.more_icon_siren_off).setSize(0).setContentResId(SrcStringManager.SRC_preview_Siren));
        add2Map(new FunctionViewInfo(159).setImageResId(R.mipmap.more_icon_acousto_optic_off).setPressedImageResId(R.mipmap.more_icon_acousto_optic_on).setSize(0).setContentResId(SrcStringManager.SRC_preview_Audible_and_visual_alarm).setSswitch(true));


        //PLAYBACK
        add2Map(new FunctionViewInfo(87).setImageResId(R.mipmap.playback_icon_download).setSize(0).setContentResId(SrcStringManager.SRC_deviceSetting_videoBackup_download));
        // Both playback entries get text ids here, download and fast-forward, where the X35 set
        // flags them hidden.
        add2Map(new FunctionViewInfo(93).setImageResId(R.mipmap.playback_ic_multiplier).setPressedImageResId(R.mipmap.playback_ic_multiplier_sel).setSswitch(true).setSize(0).setContentResId(SrcStringManager.SRC_playback_fast_forward));


    }
}
