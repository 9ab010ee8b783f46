package com.huawei.android.hms.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.LogUtil;

/**
 * 华为推送处理中心
 */
public class HWPushActivity extends Activity {
    public static final String TUYA_INTENT_SCHEME = "juanvisioneseenetproj";
    public static final String HW_INTENT_SCHEME = "eseescheme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data != null) {

            LogUtil.d("HWPush intent-->"+data.toString());

            String scheme = data.getScheme();
            LogUtil.d("HWPush scheme-->"+scheme);
            if (!TextUtils.isEmpty(scheme)){
                String eventInfo = null;
                if (scheme.contains(HW_INTENT_SCHEME)){
                    String dataString = data.getDataString();
                    if(!TextUtils.isEmpty(dataString)){

                        LogUtil.d("HWPush dataString-->"+dataString);

                        int index = dataString.indexOf("?");
                        if (index!=-1){
                            // The substring starts after the first '?', so any later '?' stays in
                            // the event text.
                            eventInfo =  dataString.substring(index+1);
                        }
                    }
                } else if (scheme.contains(TUYA_INTENT_SCHEME)){
                    //暂不需要处理
                }
                if (!TextUtils.isEmpty(eventInfo)){
                    ApplicationHelper.getInstance().sendPushHandleBroadcast(this,eventInfo);
                }
            }
        }
        // finish() runs on every path, so the activity never stays on screen.
        finish();
    }
}
