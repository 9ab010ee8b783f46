/*
 * Shows a bottom sheet of country and area entries that can be searched, and reports the picked
 * entry. The constructor loads the full list from LoginDataCache in the current language.
 * createDialogView inflates and binds the views. onCreate then connects the adapter, the search
 * field and the cancel action. Each edit of the search text builds a new filtered list from the
 * unchanged full list and gives it to the adapter. A tap on a row forwards the entry to the
 * caller's listener and closes the dialog.
 */
package com.dalvafen.modulelogin.business.country;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.weight.JARecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CountryAreaDialog extends X35BottomSheetDialog {

    private static final String TAG = "CountryAreaDialog";

    private JARecyclerView mRecyclerView;
    private CheckBox mEditLineCb;
    private EditText mEditText;
    private TextView mCancelTv;
    private CountryAreaAdapter mAdapter;

    /**
     * Fixed at construction from LanguageUtil; it picks both the cached list's language and the
     * order of the name parts in CountryAreaBean.getDisplayCountry(boolean).
     */
    private final boolean isChinese;
    /**
     * Full list, never filtered in place; searchCountry always filters from it, so deleting search
     * text brings rows back.
     */
    private final List<CountryAreaBean> mDataList;

    private final OnCountryItemClickListener mCountryItemClickListener;

    public CountryAreaDialog(Context context, OnCountryItemClickListener countryItemClickListener) {
        super(context);
        mCountryItemClickListener = countryItemClickListener;
        isChinese = LanguageUtil.isZh(context);
        mDataList = LoginDataCache.getCountryAreaList(isChinese);
    }

    @Override
    protected View createDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_country_area, null, false);
        mEditText = view.findViewById(R.id.search_edt);
        mEditLineCb = view.findViewById(R.id.input_line_vertical);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mCancelTv = view.findViewById(R.id.cancel_action_tv);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initEditTextView: the text watcher calls searchCountry, which uses
        // mAdapter.
        initRecyclerView();
        initEditTextView();
        mCancelTv.setOnClickListener(v -> dismiss());
    }

    private void initEditTextView() {
        // The checkbox only mirrors focus; it is checked while the search field has focus.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> mEditLineCb.setChecked(hasFocus));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                searchCountry(mEditText.getText().toString());
            }
        });
    }

    /**
     * Case-sensitive substring match on either the display name or the value. An empty query
     * matches every entry, because contains("") is true, so clearing the field shows the whole
     * list again.
     */
    private void searchCountry(String text) {
        List<CountryAreaBean> list = new ArrayList<>();
        for (CountryAreaBean area : mDataList) {
            if (area.getDisplayCountry(isChinese).contains(text) || area.getValue().contains(text)) {
                list.add(area);
            }
        }
        mAdapter.setDataList(list);
    }

    private void initRecyclerView() {
        mAdapter = new CountryAreaAdapter(mDataList, isChinese);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The caller's listener runs first, then the dialog dismisses itself, so callers need not
        // close it.
        mAdapter.setCountryItemClickListener(countryAreaBean -> {
            mCountryItemClickListener.onItemClick(countryAreaBean);
            dismiss();
        });
    }

    public interface OnCountryItemClickListener {
        void onItemClick(CountryAreaBean countryAreaBean);
    }
}
