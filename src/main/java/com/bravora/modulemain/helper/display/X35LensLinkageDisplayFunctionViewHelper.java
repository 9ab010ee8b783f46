/*
 * Builds the bottom-bar function entries for a preview screen and hands each one to the inherited
 * add2Map. Each entry is a FunctionViewInfo created with an integer id and set up through setters
 * with icon resources, an optional label resource and flags. The constructor registers all entries
 * once: those from initPortView first, then those from initLandView. The class keeps no fields of
 * its own, so lookup and drawing of the registered entries rest with DisplayFunctionViewHelper. No
 * id is registered twice, either within one method or across the two.
 */
package com.bravora.modulemain.helper.display;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 预览界面底部栏功能显示辅助类 X35镜头联动
 */
public class X35LensLinkageDisplayFunctionViewHelper extends DisplayFunctionViewHelper {

    /**
     * Runs both init methods once per instance, after super(). The two methods register disjoint
     * ids, so no id reaches add2Map twice whichever runs first.
     */
    public X35LensLinkageDisplayFunctionViewHelper() {
        super();
        initPortView();
        initLandView();
    }

    /**
     * Registers the portrait entries. Most have one of three shapes. Icon-only entries have an
     * image, setSize(0) and setHideContent(true). Labelled entries have an image and a content
     * string resource, with no setHideContent call. Toggle entries have a normal and a pressed
     * image with setSswitch(true). Entries that break these shapes are noted where they occur.
     */
    private void initPortView() {
        // Entry 0 is the only portrait entry with no image. It is built with separate statements
        // instead of a chain. It is one of just two entries, with 3 in initLandView, that call
        // setTouchEnable(false).
        FunctionViewInfo deviceContainerInfo = new FunctionViewInfo(0);
        deviceContainerInfo.setHideContent(true);
        deviceContainerInfo.setTouchEnable(false);
        add2Map(deviceContainerInfo);

        // This is the icon-only shape: one image, setSize(0) and hidden content, with no label and
        // no switch flag.
        add2Map(new FunctionViewInfo(9)
                .setImageResId(R.mipmap.preview_icon_sd)
                .setSize(0)
                .setHideContent(true));

        // Entry 152 is the only portrait entry that sets a content string and also calls
        // setHideContent(true). So its label resource is attached even though content is hidden.
        add2Map(new FunctionViewInfo(152)
                .setImageResId(R.mipmap.preview_btn_light_off)
                .setPressedImageResId(R.mipmap.preview_btn_light_on)
                .setContentResId(SrcStringManager.SRC_play_lamp_control)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        add2Map(new FunctionViewInfo(15)
                .setImageResId(R.mipmap.preview_icon_multi_screen)
                .setSize(0)
                .setHideContent(true));

        // Entry 24 calls setSswitch(false) explicitly, while 9 and 15 omit the call. Whether that
        // changes anything depends on the default held by FunctionViewInfo.
        add2Map(new FunctionViewInfo(24)
                .setImageResId(R.mipmap.preview_icon_screenshot)
                .setSswitch(false)
                .setSize(0)
                .setHideContent(true));

        // Entry 27 is a toggle: a normal and a pressed image, setSswitch(true) and hidden content.
        add2Map(new FunctionViewInfo(27)
                .setImageResId(R.mipmap.preview_icon_mute)
                .setPressedImageResId(R.mipmap.preview_icon_sound)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 30 is a toggle with the same setup as 27. The same images and flags are registered
        // again under 78 later in this method and under 31 in initLandView.
        add2Map(new FunctionViewInfo(30)
                .setImageResId(R.mipmap.preview_icon_video)
                .setPressedImageResId(R.mipmap.preview_icon_video_on)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // 查看预置点
        add2Map(new FunctionViewInfo(90)
                .setImageResId(R.mipmap.preview_bottom_ic_cloud)
                .setContentResId(SrcStringManager.SRC_preset_storage_simplify)
                .setContentColorResId(R.color.src_text_c78)
                .setSize(0));

        // 全屏
        add2Map(new FunctionViewInfo(109)
                .setImageResId(R.mipmap.preview_icon_full_screen)
                .setSize(0)
                .setHideContent(true));

        // 检测侦测事件
        add2Map(new FunctionViewInfo(112)
                .setImageResId(R.mipmap.preview_icon_alarm)
                .setPressedImageResId(R.mipmap.preview_icon_alarm_press)
                .setContentResId(SrcStringManager.SRC_preview_Events)
                .setSize(0));

        // 云台
        add2Map(new FunctionViewInfo(21)
                .setImageResId(R.mipmap.yuntai_selected_icon)
                .setContentResId(SrcStringManager.SRC_preview_ptz)
                .setSize(0));

        // 预置点
        add2Map(new FunctionViewInfo(48)
                .setImageResId(R.mipmap.preview_icon_location)
                .setPressedImageResId(R.mipmap.preview_icon_location_press)
                .setContentResId(SrcStringManager.SRC_preset_position_simplify)
                .setSize(0));

        // 手动报警
        add2Map(new FunctionViewInfo(103)
                .setImageResId(R.mipmap.preview_icon_siren)
                .setContentResId(SrcStringManager.SRC_preview_Siren)
                .setSize(0));

        // 相册
        add2Map(new FunctionViewInfo(115)
                .setImageResId(R.mipmap.preview_icon_photo)
                .setContentResId(SrcStringManager.SRC_photo_album)
                .setSize(0));

        // 回放 (the more panel's entry bound by bindPlaybackFunction)
        add2Map(new FunctionViewInfo(63)
                .setImageResId(R.mipmap.playback_icon)
                .setPressedImageResId(R.mipmap.playback_icon_press)
                .setContentResId(SrcStringManager.SRC_devicelis_playback)
                .setSize(0));

        // 更多功能
        add2Map(new FunctionViewInfo(118)
                .setImageResId(R.mipmap.preview_icon_more)
                .setPressedImageResId(R.mipmap.preview_icon_more_press)
                .setContentResId(SrcStringManager.SRC_preview_More_features)
                .setSize(0));

        // 检测侦测事件
        add2Map(new FunctionViewInfo(121)
                .setImageResId(R.mipmap.more_icon_alarm_off)
                .setPressedImageResId(R.mipmap.more_icon_alarm_on)
                .setContentResId(SrcStringManager.preview_Detect_alarm)
                .setSize(0).setSswitch(true));

        // Entry 124 is a labelled toggle like 121 above and 127 below. It combines a content
        // resource, paired images and setSswitch(true), and does not hide content.
        add2Map(new FunctionViewInfo(124)
                .setImageResId(R.mipmap.more_linkage_alarm_off)
                .setPressedImageResId(R.mipmap.more_linkage_alarm_on)
                .setContentResId(SrcStringManager.SRC_deviceSetting_Alarm_linkage)
                .setSize(0).setSswitch(true));

        // 巡航
        add2Map(new FunctionViewInfo(127)
                .setImageResId(R.mipmap.more_icon_cruise_off)
                .setPressedImageResId(R.mipmap.more_icon_cruise)
                .setSize(0)
                .setContentResId(SrcStringManager.SRC_preview_cruise).setSswitch(true));

        // Entry 163 is the only entry whose label comes from this module's R.string instead of
        // SrcStringManager. Moving it to SrcStringManager would need a matching constant there.
        add2Map(new FunctionViewInfo(163)
                .setImageResId(R.mipmap.preview_more_closeup_off)
                .setPressedImageResId(R.mipmap.preview_more_closeup_on)
                .setSize(0)
                .setContentResId(R.string.preview_dual_screen).setSswitch(true));

        // 更多功能相册
        add2Map(new FunctionViewInfo(130)
                .setImageResId(R.mipmap.more_icon_album)
                .setSize(0)
                .setContentResId(SrcStringManager.SRC_photo_album));

        // Entries 133, 136 and 139 set a pressed image but never call setSswitch, as do 112, 48,
        // 63 and 118 earlier. Each keeps a single content resource.
        add2Map(new FunctionViewInfo(133)
                .setImageResId(R.mipmap.more_icon_calibration_off)
                .setPressedImageResId(R.mipmap.more_icon_calibration)
                .setSize(0)
                .setContentResId(SrcStringManager.SRC_preview_ptz_adjustment));

        // Entry 136's content resource is one fixed string, whichever of its two images is set.
        add2Map(new FunctionViewInfo(136)
                .setImageResId(R.mipmap.preview_btn_night_off)
                .setPressedImageResId(R.mipmap.preview_btn_night_on)
                .setContentResId(SrcStringManager.SRC_preview_night_vision_off)
                .setSize(0));

        // 灯光
        add2Map(new FunctionViewInfo(139)
                .setImageResId(R.mipmap.more_icon_led_off)
                .setPressedImageResId(R.mipmap.more_icon_led_on)
                .setContentResId(SrcStringManager.SRC_preview_Fill_light)
                .setSize(0));

        // Entry 142 shares its content resource with 103 but uses a different image. Unlike 159
        // just below, it has neither a pressed image nor the switch flag.
        add2Map(new FunctionViewInfo(142)
                .setImageResId(R.mipmap.more_icon_siren_off)
                .setContentResId(SrcStringManager.SRC_preview_Siren)
                .setSize(0));

        // 声光报警
        add2Map(new FunctionViewInfo(159)
                .setImageResId(R.mipmap.more_icon_acousto_optic_off)
                .setPressedImageResId(R.mipmap.more_icon_acousto_optic_on)
                .setContentResId(SrcStringManager.SRC_preview_Audible_and_visual_alarm)
                .setSize(0).setSswitch(true));

        // Entry 75 copies the setup of 24 under its own id, including the explicit
        // setSswitch(false).
        add2Map(new FunctionViewInfo(75)
                .setImageResId(R.mipmap.preview_icon_screenshot)
                .setSswitch(false)
                .setSize(0)
                .setHideContent(true));

        // Entry 78 repeats the images and switch flag of 30 under its own id.
        add2Map(new FunctionViewInfo(78)
                .setImageResId(R.mipmap.preview_icon_video)
                .setPressedImageResId(R.mipmap.preview_icon_video_on)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 81 repeats the images and switch flag of 27 under its own id.
        add2Map(new FunctionViewInfo(81)
                .setImageResId(R.mipmap.preview_icon_mute)
                .setPressedImageResId(R.mipmap.preview_icon_sound)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 84 repeats the icon-only setup of 109 under its own id.
        add2Map(new FunctionViewInfo(84)
                .setImageResId(R.mipmap.preview_icon_full_screen)
                .setSize(0)
                .setHideContent(true));

        // 下载按钮隐藏
        add2Map(new FunctionViewInfo(87)
                .setImageResId(R.mipmap.playback_icon_download)
                .setSize(0)
                .setHideContent(true));

        // 倍数控制
        add2Map(new FunctionViewInfo(93)
                .setImageResId(R.mipmap.playback_ic_multiplier)
                .setPressedImageResId(R.mipmap.playback_ic_multiplier_sel)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 18 is the only entry that calls setListenTouch(true). It keeps its label visible
        // and is the last portrait entry registered.
        add2Map(new FunctionViewInfo(18)
                .setImageResId(R.mipmap.preview_nav_ic_mic)
                .setContentResId(SrcStringManager.SRC_preview_intercom)
                .setSize(0)
                .setListenTouch(true));
    }

    /**
     * Registers the landscape entries. Every one of them calls setHideContent(true) and none sets
     * a content resource, so this whole set carries only images and flags.
     */
    private void initLandView() {
        // Entry 3 is built like portrait entry 0: no image, touch disabled, and separate
        // statements instead of a chain.
        FunctionViewInfo viewInfo = new FunctionViewInfo(3);
        viewInfo.setHideContent(true);
        viewInfo.setTouchEnable(false);
        add2Map(viewInfo);

        // Entries 151 and 148 are toggles: each has a normal and a pressed image with
        // setSswitch(true).
        add2Map(new FunctionViewInfo(151)
                .setImageResId(R.mipmap.horizontal_ic_alarm)
                .setPressedImageResId(R.mipmap.horizontal_ic_alarm_sel)
                .setSize(0)
                .setSswitch(true)
                .setHideContent(true));

        add2Map(new FunctionViewInfo(148)
                .setImageResId(R.mipmap.horizontal_btn_stretching)
                .setPressedImageResId(R.mipmap.horizontal_btn_adaptation)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // 横屏隐藏SD卡
        add2Map(new FunctionViewInfo(10)
                .setImageResId(R.mipmap.preview_icon_sd)
                .setSize(0)
                .setHideContent(true));

        // Entry 145 reuses the image of portrait entry 15 under a different id, just as 10 above
        // reuses the image of 9.
        add2Map(new FunctionViewInfo(145)
                .setImageResId(R.mipmap.preview_icon_multi_screen)
                .setSize(0)
                .setHideContent(true));

        // Entry 156 is a toggle like portrait entry 152, but it has a different image pair and no
        // content resource.
        add2Map(new FunctionViewInfo(156)
                .setImageResId(R.mipmap.preview_icon_light_off)
                .setPressedImageResId(R.mipmap.preview_icon_light_on)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 19 has one image and an explicit setSswitch(false). It lacks the setListenTouch
        // call that portrait entry 18 has.
        add2Map(new FunctionViewInfo(19)
                .setImageResId(R.mipmap.hp_talkback_normal_icon)
                .setSswitch(false)
                .setSize(0)
                .setHideContent(true));

        // Entries 25, 28 and 31 repeat the setups of portrait entries 24, 27 and 30 under their
        // own ids.
        add2Map(new FunctionViewInfo(25)
                .setImageResId(R.mipmap.preview_icon_screenshot)
                .setSswitch(false)
                .setSize(0)
                .setHideContent(true));

        add2Map(new FunctionViewInfo(28)
                .setImageResId(R.mipmap.preview_icon_mute)
                .setPressedImageResId(R.mipmap.preview_icon_sound)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        add2Map(new FunctionViewInfo(31)
                .setImageResId(R.mipmap.preview_icon_video)
                .setPressedImageResId(R.mipmap.preview_icon_video_on)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 34 is the only entry that passes 1 to setSize; every other setSize call in this
        // class passes 0. It also pairs a pressed image with setSswitch(false).
        add2Map(new FunctionViewInfo(34)
                .setImageResId(R.mipmap.no_hangup_icon)
                .setPressedImageResId(R.mipmap.hangup_pressed_icon)
                .setSswitch(false)
                .setSize(1)
                .setHideContent(true));

        // Entry 94 mirrors portrait entry 93 as a toggle but uses the _f variants of its images.
        add2Map(new FunctionViewInfo(94)
                .setImageResId(R.mipmap.playback_ic_multiplier_f)
                .setPressedImageResId(R.mipmap.playback_ic_multiplier_sel_f)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        // Entry 37, like 34, pairs a pressed image with an explicit setSswitch(false).
        add2Map(new FunctionViewInfo(37)
                .setImageResId(R.mipmap.talkback_no_pressed_icon)
                .setPressedImageResId(R.mipmap.talkback_pressed_icon)
                .setSswitch(false)
                .setSize(0)
                .setHideContent(true));

        // Entry 43, like 100 and the imageless entries 0 and 3, never calls setSize. Its size is
        // therefore whatever FunctionViewInfo holds by default.
        add2Map(new FunctionViewInfo(43)
                .setImageResId(R.mipmap.qj_qj_pattern_normal_icon)
                .setHideContent(true));

        // Entry 100 is a toggle that has no setSize call.
        add2Map(new FunctionViewInfo(100)
                .setImageResId(R.mipmap.full_screen_icon)
                .setPressedImageResId(R.mipmap.hold_screen_icon)
                .setHideContent(true)
                .setSswitch(true));

        // 更多
        add2Map(new FunctionViewInfo(97)
                .setImageResId(R.mipmap.device_btn_more_nor_land)
                .setPressedImageResId(R.mipmap.device_btn_more_nor_land_press)
                .setHideContent(true)
                .setSswitch(false)
                .setSize(0));

        // Entry 162 is a toggle: a normal and a pressed image with setSswitch(true).
        add2Map(new FunctionViewInfo(162)
                .setImageResId(R.mipmap.preview_display_parallel)
                .setPressedImageResId(R.mipmap.preview_display_land)
                .setSize(0)
                .setHideContent(true)
                .setSswitch(true));

        // Entry 164 is a toggle and the last entry registered in this class.
        add2Map(new FunctionViewInfo(164)
                .setImageResId(R.mipmap.pip_icon_hide)
                .setPressedImageResId(R.mipmap.pip_icon_display)
                .setSize(0)
                .setHideContent(true)
                .setSswitch(true));
    }
}
