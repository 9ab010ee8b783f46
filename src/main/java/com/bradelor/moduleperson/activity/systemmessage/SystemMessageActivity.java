/*
 * Lists the account's system messages in pages of PAGE_SIZE. The first page loads in onCreate, and
 * each next page loads when a downward scroll reaches the last row. loadPage uses mLoading and
 * mTotal to stop overlapping and surplus requests, and turns each message into a PersonRowAdapter
 * row that carries the message as its data. The empty prompt shows whenever the list ends up with
 * no rows. Clicking a row hands its message to openTarget, which reacts only to help-centre
 * targets.
 */
package com.bradelor.moduleperson.activity.systemmessage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.adapter.PersonRowAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The account's system messages, newest first, a page at a time as the list is scrolled to its
 * end. A message that names the help centre opens it.
 */
public class SystemMessageActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    private PersonRowAdapter mAdapter;
    private View mPromptLl;
    /**
     * Count reported by the server, -1 before the first reply. While it is -1 any start above 0 is
     * refused, so scrolling cannot ask for later pages before the first one arrives.
     */
    private int mTotal = -1;
    /**
     * True while a request is in flight; keeps a second scroll event from asking for the same
     * page.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_list);
        bindBack();
        setThemeTitle(getString(R.string.person_system_message));
        mPromptLl = findViewById(R.id.prompt_ll);
        ((TextView) findViewById(R.id.empty_tv)).setText(getSourceString(SrcStringManager.SRC_me_nothing));
        JARecyclerView recyclerView = findViewById(R.id.person_list_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, false));
        mAdapter = new PersonRowAdapter();
        mAdapter.setOnRowClickListener((row, position, selectMode) -> openTarget((SystemMessageInfo.DataBean.ListBean) row.data));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls with the last row visible load more; the next start is the
                // number of rows already shown.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadPage(mAdapter.getItemCount());
                }
            }
        });
        loadPage(0);
    }

    private void loadPage(int start) {
        // For example, with a count of 45 the pages start at 0, 20 and 40. Once 45 rows are shown,
        // a start of 45 is refused.
        if (mLoading || (start > 0 && start >= mTotal)) {
            return;
        }
        mLoading = true;
        // Only the first page shows the loading dialog; later pages load behind the list.
        if (start == 0) {
            showLoading();
        }
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getSystemMessageList("",
                UserCache.getInstance().getAccessToken(), start, PAGE_SIZE, "", SystemMessageInfo.class,
                new JAResultListener<Integer, SystemMessageInfo>() {
                    @Override
                    public void onResultBack(Integer code, SystemMessageInfo info, IOException e) {
                        mHttpTag = 0;
                        mLoading = false;
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Only code 1 with data counts as success. On failure mTotal keeps its
                        // value, so the next scroll to the end retries the same start, and the
                        // prompt appears only when nothing is listed.
                        if (code == null || code != 1 || info == null || info.getData() == null) {
                            showToast(getSourceString(SrcStringManager.SRC_network_anomalies));
                            mPromptLl.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                            return;
                        }
                        mTotal = info.getData().getCount();
                        List<PersonRowAdapter.Row> rows = new ArrayList<>();
                        if (info.getData().getList() != null) {
                            for (SystemMessageInfo.DataBean.ListBean bean : info.getData().getList()) {
                                PersonRowAdapter.Row row = new PersonRowAdapter.Row(bean.getMessageTitle(), bean);
                                row.sub = bean.getMessageContent();
                                // Date and time of createTime, joined by a space.
                                row.detail = DateUtil.longToYMdDate(bean.getCreateTime()) + " "
                                        + DateUtil.getTime(bean.getCreateTime());
                                rows.add(row);
                            }
                        }
                        // The start captured by the callback decides between replacing the list
                        // and appending to it.
                        if (start == 0) {
                            mAdapter.setRows(rows);
                        } else {
                            mAdapter.addRows(rows);
                        }
                        // An empty page caps mTotal at the rows shown, so paging stops even when
                        // the server's count is larger.
                        if (rows.isEmpty()) {
                            mTotal = mAdapter.getItemCount();
                        }
                        mPromptLl.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void openTarget(SystemMessageInfo.DataBean.ListBean bean) {
        SystemMessageInfo.DataBean.ListBean.GoInterfaceBean go = bean.getGoInterface();
        if (go == null) {
            return;
        }
        String uri = go.getGoUri();
        // Other targets are ignored. The chat flag is false, so the uri alone decides. A missing
        // go param gives a null company id, which SupportCenterActivity then resolves from the
        // devices.
        if (SupportCenterActivity.URI_CHAT.equals(uri) || SupportCenterActivity.URI_TICKET.equals(uri)) {
            String companyId = go.getGoParam() != null ? go.getGoParam().getCompanyId() : null;
            startActivity(SupportCenterActivity.intentMessagePush(this, companyId, uri, false));
        }
    }
}
