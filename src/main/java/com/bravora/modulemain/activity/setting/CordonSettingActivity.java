/*
 * onCreate loads the grid size, area blocks, line limit and line text from mDeviceOption into
 * mGridView and keeps the starting area and line text for later comparison. It then creates a live
 * player on the GL surface; onResume and onPause start and stop it, and onDestroy releases it. The
 * mode buttons switch the grid between area and line editing, while reset, select-all and line
 * deletion work on the grid directly. Nothing is sent from here; saveAndFinish compares the grid
 * with the kept copies.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.dialog.DeleteLineTipDialog;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Detection area of a camera (route /ModuleMain/CordonSettingActivity, uid_key and channel):
 * over the live picture the blocks that raise a motion alarm are picked, or, on devices that
 * take them, warning lines are drawn. Leaving the page with changes puts them in the device's
 * kept setting session (Options.restoreSession()) and answers RESULT_OK; the settings page that
 * opened it sends the session.
 */
public class CordonSettingActivity extends BaseSettingActivity {

    JAGLSurfaceView mGLVideoDisplay;
    FrameLayout mContentViewFl;
    JAGridView mGridView;
    TextView mChangeRectModeTv;
    ImageView mChangeRectModeIv;
    TextView mChangeLineModeTv;
    ImageView mChangeLineModeIv;
    TextView mMotionAreaTv;
    TextView mNoMotionAreaTv;
    TextView mCordonHelpTv;
    TextView mCordonResetTv;
    FrameLayout mCordonSelectAllFl;
    TextView mCordonSelectAllTv;
    ImageView mGuideIv;
    RelativeLayout mGuideRl;
    TextView mGuideTipTv;

    private Player mPlayer;
    /**
     * 0 when the device reports no limit, which also means lines are unsupported.
     */
    private int mMaxLine;
    private boolean mSupportArea;
    private boolean mSupportLine;
    /**
     * Per visit only; it is kept in no stored state, so a new visit shows the guide again.
     */
    private boolean mGuideShown;
    /**
     * Taken from the grid after setArea, so the later comparison sees the grid's own form of the
     * area on both sides.
     */
    private List<Long> mOriginArea;
    /**
     * The device's raw text, possibly null; saveAndFinish treats null as an empty string.
     */
    private String mOriginLines;
    private DeleteLineTipDialog mDeleteLineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_cordon_setting);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.settings_detect_area));

        Integer[] rect = mDeviceOption.getMotionAreaRect();
        // Both dimensions must be present; otherwise the grid keeps its default size.
        if (rect != null && rect.length >= 2 && rect[0] != null && rect[1] != null) {
            mGridView.setGridSize(rect[0], rect[1]);
        }
        List<Long> area = mDeviceOption.getMotionAreaGrid(true);
        // A null grid from the device means no area support; the null is still passed to setArea.
        mSupportArea = area != null;
        mGridView.setArea(area);
        mOriginArea = mGridView.getArea();

        Integer maxLine = mDeviceOption.getMotionAreaMaxLine();
        // A missing limit becomes 0, and a limit of 0 or less turns line support off.
        mMaxLine = maxLine != null ? maxLine : 0;
        mSupportLine = mMaxLine > 0;
        mGridView.setMaxLine(mMaxLine);
        mOriginLines = mDeviceOption.getMotionAreaLine(true);
        mGridView.setLines(parseLines(mOriginLines));
        mGridView.setOnLineListener(new JAGridView.OnLineListener() {
            @Override
            public void onLineClicked(int index) {
                showDeleteLineDialog(index);
            }

            @Override
            public void onLineLimit(int max) {
                JAToast.show(CordonSettingActivity.this,
                        String.format(getString(SrcStringManager.SRC_devicesetting_warn_line_number_detail), max));
            }
        });

        // A device without lines has only the area; one without an area only the lines.
        if (!mSupportLine || !mSupportArea) {
            ((View) mChangeRectModeTv.getParent()).setVisibility(mSupportArea ? View.VISIBLE : View.GONE);
            ((View) mChangeLineModeTv.getParent()).setVisibility(mSupportLine ? View.VISIBLE : View.GONE);
        }
        // Area mode whenever the area is supported or neither is; line mode only for line-only
        // devices. Example: grid null and limit 4 gives MODE_LINE.
        setMode(mSupportArea || !mSupportLine ? JAGridView.MODE_AREA : JAGridView.MODE_LINE);
        mGuideTipTv.setText(SrcStringManager.SRC_devicesetting_add_warn_line_detail);

        // The player is created once here and only started later in onResume.
        mPlayer = mDeviceWrapper.getDevice().createLivePlayer(mGLVideoDisplay.hashCode());
        mPlayer.bindSurfaceView(mGLVideoDisplay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is closed before the page goes away.
        if (mDeleteLineDialog != null && mDeleteLineDialog.isShowing()) {
            mDeleteLineDialog.dismiss();
        }
        if (mPlayer != null) {
            mPlayer.release(false);
            // Nulling the player lets the onResume and onPause checks skip it from now on.
            mPlayer = null;
        }
    }

    /**
     * Keeps the grid mode, both mode buttons, their colours, the area hints, select-all, the line
     * help and the reset label in step with one mode.
     */
    private void setMode(int mode) {
        boolean line = mode == JAGridView.MODE_LINE;
        mGridView.setMode(mode);
        mChangeRectModeIv.setSelected(!line);
        mChangeRectModeTv.setSelected(!line);
        mChangeRectModeTv.setTextColor(getResources().getColor(line ? R.color.src_text_c2 : R.color.src_c1));
        mChangeLineModeIv.setSelected(line);
        mChangeLineModeTv.setSelected(line);
        mChangeLineModeTv.setTextColor(getResources().getColor(line ? R.color.src_c1 : R.color.src_text_c2));
        mMotionAreaTv.setVisibility(line ? View.GONE : View.VISIBLE);
        mNoMotionAreaTv.setVisibility(line ? View.GONE : View.VISIBLE);
        mCordonHelpTv.setVisibility(line ? View.VISIBLE : View.GONE);
        mCordonSelectAllFl.setVisibility(line ? View.GONE : View.VISIBLE);
        mCordonResetTv.setText(line ? getString(R.string.devicesetting_Clear_cordon) : getString(SrcStringManager.SRC_clear));
        // The first time lines are drawn on this visit, the guide tells how.
        if (line && !mGuideShown) {
            mGuideShown = true;
            mGuideRl.setVisibility(View.VISIBLE);
        }
    }

    public void onChangeMode(View view) {
        // Any view other than the line button selects area mode.
        setMode(view.getId() == R.id.change_line_mode_ll ? JAGridView.MODE_LINE : JAGridView.MODE_AREA);
    }

    public void onHelp() {
        RouterUtil.build("/ModuleMain/CordonHelpActivity")
                .withInt(CordonHelpActivity.EXTRA_MAX_LINE, mMaxLine)
                .navigation(this);
    }

    public void onReset() {
        // Reset clears only the data of the mode being edited; the other mode's data stays.
        if (mGridView.getMode() == JAGridView.MODE_LINE) {
            mGridView.clearLines();
        } else {
            mGridView.clearArea();
        }
    }

    public void onSelectAll() {
        mGridView.selectAll();
    }

    public void onClickGuide() {
        mGuideRl.setVisibility(View.GONE);
    }

    private void showDeleteLineDialog(final int index) {
        if (mDeleteLineDialog == null) {
            mDeleteLineDialog = new DeleteLineTipDialog(this);
        }
        // The listener is replaced on each click so the captured index is the line just tapped;
        // the dialog's own position argument is ignored, and the dialog object is reused.
        mDeleteLineDialog.setListener(position -> {
            mGridView.removeLine(index);
            mDeleteLineDialog.dismiss();
        });
        mDeleteLineDialog.show();
    }

    public void onBack() {
        saveAndFinish();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    /**
     * Only what the device takes and what changed goes into the kept session.
     */
    private void saveAndFinish() {
        List<Long> area = mGridView.getArea();
        String lines = formatLines(mGridView.getLines());
        // Area changes count only when the area is supported; the comparison is by list equality
        // against the copy taken on entry.
        boolean areaChanged = mSupportArea && !area.equals(mOriginArea);
        // Null original text is compared as "", so a device with no lines and no lines drawn
        // counts as unchanged.
        boolean linesChanged = mSupportLine && !TextUtils.equals(lines, mOriginLines == null ? "" : mOriginLines);
        if (areaChanged || linesChanged) {
            // Changes go into the device's kept session, which the opening settings page sends
            // later.
            mSetSession = mDeviceOption.restoreSession();
            if (areaChanged) {
                mSetSession.setMotionAreaGrid(area);
            }
            if (linesChanged) {
                mSetSession.setMotionAreaLine(lines);
            }
            // RESULT_OK is set only when something changed, which is what makes the opener show
            // its Save bar.
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    /**
     * Lines as the device keeps them: "x1,y1,x2,y2" fractions of the picture, separated by ";".
     */
    static List<float[]> parseLines(String text) {
        List<float[]> lines = new ArrayList<>();
        // Null or empty text gives an empty list.
        if (TextUtils.isEmpty(text)) {
            return lines;
        }
        for (String item : text.split(";")) {
            String[] parts = item.split(",");
            // An entry without exactly four parts is skipped, for example "0.1,0.2,0.3"; an empty
            // entry between two ";" splits into one part and is skipped too.
            if (parts.length != 4) {
                continue;
            }
            try {
                // A fresh array per entry, added only after all four values parse, so a failed
                // entry leaves nothing behind.
                float[] line = new float[4];
                for (int i = 0; i < 4; i++) {
                    line[i] = Float.parseFloat(parts[i].trim());
                }
                lines.add(line);
            } catch (NumberFormatException e) {
                // a line the device wrote in another form is left out
            }
        }
        return lines;
    }

    /**
     * Writes each line with three decimals in Locale.US, so the decimal point is always "."
     * whatever the phone's language; for example 0.25 becomes "0.250". Lines are joined by ";",
     * and an empty list gives "".
     */
    static String formatLines(List<float[]> lines) {
        StringBuilder sb = new StringBuilder();
        for (float[] l : lines) {
            // A separator goes before every line except the first.
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(String.format(Locale.US, "%.3f,%.3f,%.3f,%.3f", l[0], l[1], l[2], l[3]));
        }
        return sb.toString();
    }
}
