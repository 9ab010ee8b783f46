/*
 * Builds a help topic page at run time from a serialized HelpsBean passed in the intent. onCreate
 * titles the page with the topic's name, resolved as a resource string. It then walks the rows
 * paragraph by paragraph and appends one view per row to a vertical container via addPicture or
 * addText, each with the same 12dp top gap. A missing topic closes the page; missing rows leave it
 * empty under the title.
 */
package com.bradelor.moduleperson.activity.help;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.utils.ResFormatUtil;
import com.bravora.commonutils.odm.JAHelp;

import java.util.List;

/**
 * One help topic (INTENT_HELP_INFO): its name as the title, then its paragraphs. A row of type 1
 * is a picture named by its value; any other row is the text of the string its value names, in
 * the row's size (sp) and colour.
 */
public class HelpPageActivity extends BaseActivity {

    public static final String INTENT_HELP_INFO = "INTENT_HELP_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help_page);
        bindBack();
        // The extra must hold a HelpsBean; without it the page finishes at once.
        JAHelp.HelpsBean help = (JAHelp.HelpsBean) getIntent().getSerializableExtra(INTENT_HELP_INFO);
        if (help == null) {
            finish();
            return;
        }
        setThemeTitle(ResFormatUtil.getResString(this, help.getName()));
        LinearLayout content = findViewById(R.id.help_page_content_ll);
        if (help.getRows() == null) {
            return;
        }
        // 12dp is converted to pixels once for the screen's density (36px at a density of 3.0) and
        // reused as every view's top margin.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // Paragraphs only group rows: the rows of all paragraphs end up flat in one container, in
        // order, and a null paragraph is skipped.
        for (List<JAHelp.HelpsBean.RowsBean> paragraph : help.getRows()) {
            if (paragraph == null) {
                continue;
            }
            for (JAHelp.HelpsBean.RowsBean row : paragraph) {
                if (row.getType() == 1) {
                    addPicture(content, row.getValue(), gap);
                } else {
                    addText(content, row, gap);
                }
            }
        }
    }

    /**
     * Looks the name up first among mipmap resources and then among drawables in the app's
     * package. If neither exists, getIdentifier returns 0 and the row is silently left out.
     */
    private void addPicture(LinearLayout content, String name, int gap) {
        int resId = getResources().getIdentifier(name, "mipmap", getPackageName());
        if (resId == 0) {
            resId = getResources().getIdentifier(name, "drawable", getPackageName());
        }
        if (resId == 0) {
            return;
        }
        ImageView imageView = new ImageView(this);
        // With adjusted bounds and full width, the image keeps its aspect ratio and its height
        // follows the scaled width.
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(resId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = gap;
        content.addView(imageView, params);
    }

    private void addText(LinearLayout content, JAHelp.HelpsBean.RowsBean row, int gap) {
        TextView textView = new TextView(this);
        // The row's value is a resource string name resolved by ResFormatUtil, not the displayed
        // text itself.
        textView.setText(ResFormatUtil.getResString(this, row.getValue()));
        // The default colour is set first, so a missing or unparsable textColor falls back to it.
        textView.setTextColor(getResources().getColor(R.color.src_text_c1));
        if (!TextUtils.isEmpty(row.getTextSize())) {
            try {
                // textSize is a decimal string in sp, such as "14" or "15.5"; anything that does
                // not parse keeps the TextView's default size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(row.getTextSize()));
            } catch (NumberFormatException ignored) {
                // keep the default size
            }
        }
        if (!TextUtils.isEmpty(row.getTextColor())) {
            try {
                // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything else, which keeps the default colour.
                textView.setTextColor(Color.parseColor(row.getTextColor()));
            } catch (IllegalArgumentException ignored) {
                // keep the default colour
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = gap;
        content.addView(textView, params);
    }
}
