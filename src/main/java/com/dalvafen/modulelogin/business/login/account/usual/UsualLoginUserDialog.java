/*
 * Bottom-sheet dialog that lists the saved usual-login accounts from LoginDataCache and lets the
 * user pick or delete one. createDialogView inflates the layout and keeps the list and cancel
 * views, which onCreate then wires up through initRecyclerView. Selecting an entry is forwarded to
 * the caller's OnItemSelectedListener. Deleting one removes it on the server and from the shared
 * cached list, then either closes the dialog or shrinks the list's maximum height to fit the
 * remaining rows.
 */
package com.dalvafen.modulelogin.business.login.account.usual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.dalvafen.modulelogin.util.DensityUtil;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.JARecyclerView;

public class UsualLoginUserDialog extends X35BottomSheetDialog {

    /**
     * Cap on the number of 48 dp rows counted toward the list's maximum height.
     */
    private static final int MAX_SIZE = 7;
    private static final int ITEM_HEIGHT_DP = 48;

    private JARecyclerView mRecyclerView;
    private TextView mCancelTv;
    private ConstraintLayout mRootLayout;

    private final OnItemSelectedListener mOnItemSelectedListener;

    public UsualLoginUserDialog(Context context, OnItemSelectedListener onItemSelectedListener) {
        super(context);
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected View createDialogView(Context context) {
        mRootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.dialog_usual_login_user, null, false);

        mRecyclerView = mRootLayout.findViewById(R.id.recycler_view);
        mCancelTv = mRootLayout.findViewById(R.id.cancel_action_tv);

        return mRootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRecyclerView();

        mCancelTv.setOnClickListener(v -> dismiss());
    }

    private void initRecyclerView() {
        LoginAccountAdapter adapter = new LoginAccountAdapter(LoginDataCache.getUsualLoginUserList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // 关闭条目动画
        if (mRecyclerView.getItemAnimator() != null) {
            // All item animation durations are set to zero and change animations are turned off,
            // so rows update without animating.
            mRecyclerView.getItemAnimator().setAddDuration(0);
            mRecyclerView.getItemAnimator().setMoveDuration(0);
            mRecyclerView.getItemAnimator().setRemoveDuration(0);
            mRecyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter.setOnItemActionListener(new LoginAccountAdapter.OnItemActionListener() {

            @Override
            public void onItemSelected(UsualLoginUserInfo userInfo, boolean isEdit) {
                mOnItemSelectedListener.onItemSelected(userInfo);

                // In edit mode the selection is still reported but the dialog stays open;
                // otherwise picking an account closes it.
                if (!isEdit) {
                    dismiss();
                }
            }

            @Override
            public void onItemRemoved(UsualLoginUserInfo userInfo) {
                // 删除用户
                OpenAPIManager.getInstance().getUserController().removeLoginUser(userInfo.getName(), BaseInfo.class, null);
                // The shared cached list is updated as well, so the height calculation below sees
                // the reduced count.
                LoginDataCache.getUsualLoginUserList().remove(userInfo);

                // With no accounts left the dialog closes; otherwise the recycler view's
                // max-height constraint is recomputed from the new count and applied to the root
                // layout.
                if (LoginDataCache.getUsualLoginUserList().isEmpty()) {
                    dismiss();
                } else {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(mRootLayout);
                    set.constrainMaxHeight(R.id.recycler_view, getMaxHeight());
                    set.applyTo(mRootLayout);
                }
            }
        });
    }

    /**
     * Returns the list height in pixels: size × 48 dp with size capped at 7. For example, 3
     * accounts give 144 dp and 10 accounts give 7 × 48 = 336 dp, which DensityUtil converts to
     * pixels.
     */
    private int getMaxHeight() {
        int size = LoginDataCache.getUsualLoginUserList().size();
        if (size > MAX_SIZE) {
            size = MAX_SIZE;
        }

        return DensityUtil.dpToPx(getContext(), size * ITEM_HEIGHT_DP);
    }

    /**
     * Callback the host supplies to receive the chosen account; it is called on every selection,
     * including in edit mode.
     */
    public interface OnItemSelectedListener {

        /**
         * 点击选中了登录账号
         * @param userInfo 选中用户信息
         */
        void onItemSelected(UsualLoginUserInfo userInfo);
    }
}
