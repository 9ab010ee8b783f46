/*
 * Lists the account's cloud storage packages from one request made when the screen opens. The
 * callback clears mHttpTag, then either shows an error toast or passes the list to showOrders.
 * showOrders turns each package into a row with its bound device, period and state. The empty
 * prompt is shown whenever the adapter ends up with no rows, after a failure as well as after an
 * empty reply.
 */
package com.bradelor.moduleperson.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.PersonRowAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cloud storage packages the account has bought or received: name, the device and channel
 * it serves, its period, and whether it is in use, waiting to be bound or expired.
 */
public class MyOrderActivity extends BaseActivity {

    private PersonRowAdapter mAdapter;
    private View mPromptLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_list);
        bindBack();
        setThemeTitle(getString(R.string.person_my_order));
        mPromptLl = findViewById(R.id.prompt_ll);
        ((TextView) findViewById(R.id.empty_tv)).setText(getString(R.string.person_order_none));
        JARecyclerView recyclerView = findViewById(R.id.person_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, false));
        mAdapter = new PersonRowAdapter();
        recyclerView.setAdapter(mAdapter);
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getCloudController().getCloudList(
                UserCache.getInstance().getAccessToken(), "", CloudServiceInfoList.class,
                new JAResultListener<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer code, CloudServiceInfoList list, IOException e) {
                        mHttpTag = 0;
                        // A closed screen ignores the reply, but only after the tag has been
                        // cleared.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Only code 1 with a body is a success. On failure the adapter keeps its
                        // rows, which are none on the first load.
                        if (code == null || code != 1 || list == null) {
                            showToast(getSourceString(SrcStringManager.SRC_network_anomalies));
                        } else {
                            showOrders(list.getList());
                        }
                        // Runs on success and failure alike, so an empty list or a failed first
                        // load both show the empty prompt.
                        mPromptLl.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void showOrders(List<CloudServiceInfo> services) {
        List<PersonRowAdapter.Row> rows = new ArrayList<>();
        if (services != null) {
            // Current time in seconds. The comparison below treats cloud_endtime in the same unit.
            long now = System.currentTimeMillis() / 1000;
            for (CloudServiceInfo service : services) {
                PersonRowAdapter.Row row = new PersonRowAdapter.Row(service.getCloud_name(), service);
                CloudServiceInfo.BindStatus bind = service.getBind_status();
                // A package counts as bound only when it has a bind status with a non-zero state
                // and a non-empty device id.
                boolean bound = bind != null && bind.getState() != 0 && !TextUtils.isEmpty(bind.getEseeid());
                // Channels are shown counting from 1, so channel 0 appears as channel 1.
                row.sub = bound ? getString(R.string.person_order_device, bind.getEseeid(), bind.getChannel() + 1)
                        : getString(R.string.person_order_not_bound);
                row.detail = DateUtil.longToYMdDate(service.getCloud_starttime()) + " - "
                        + DateUtil.longToYMdDate(service.getCloud_endtime())
                        + (service.getIs_free() == 1 ? "  " + getString(R.string.person_order_free) : "");
                // An end time equal to now already counts as expired (end 1000 with now 1000).
                // Expired rows are disabled whatever their binding.
                if (service.getCloud_endtime() <= now) {
                    row.state = getString(R.string.person_order_expired);
                    row.enabled = false;
                } else {
                    // Not yet expired: the row reads in use if bound, otherwise idle.
                    row.state = getString(bound ? R.string.person_order_in_use : R.string.person_order_idle);
                }
                rows.add(row);
            }
        }
        // Replaces all rows. A null list from the server gives an empty adapter, and the callback
        // then shows the prompt.
        mAdapter.setRows(rows);
    }
}
