/*
 * Fetches the user's cloud service list and records in HabitCache whether any paid, unexpired
 * cloud storage service exists. loadCloudList keeps at most one request in flight through a static
 * request tag. The tag is nonzero while a request is pending and is reset to zero in the callback,
 * which passes a successful, non-empty result to updateAvailableCloudStorage. The two
 * updateAvailableCloudStorage overloads apply the same rule to two response shapes, but only the
 * CloudServiceInfoList one first resets the flag to false.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;

public abstract class BaseCloudHelper implements CloudAPI {

    /**
     * Holds the tag returned by getCloudList while a request is pending; zero means none is. Being
     * volatile, the callback's reset is seen by later loadCloudList calls.
     */
    private static volatile long sCloudServiceListTag;

    public static void loadCloudList(){
        if (sCloudServiceListTag == 0) {
            sCloudServiceListTag = OpenAPIManager.getInstance().getCloudController()
                    .getCloudList(UserCache.getInstance().getAccessToken(), "", CloudServiceInfoList.class,
                            new JAResultListener<Integer, CloudServiceInfoList>() {
                                @Override
                                public void onResultBack(Integer reqTag, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                                    // Cleared before checking the result, so a failed or empty
                                    // response still lets the next loadCloudList call start a new
                                    // request.
                                    sCloudServiceListTag = 0;
                                    if (reqTag == 1 && cloudServiceInfoList.getCount() > 0){
                                        updateAvailableCloudStorage(cloudServiceInfoList);
                                    }
                                }
                            });

        }
    }

    protected static void updateAvailableCloudStorage(CloudServiceInfoList listInfo) {
        // The flag is reset first, so a null list, or one with no qualifying entry, leaves it
        // false.
        HabitCache.setAvailableCloudStorage(false);
        long currentTimeStamp = System.currentTimeMillis();
        if (listInfo.getList() == null) {
            return;
        }
        for (CloudServiceInfo info : listInfo.getList()) {
            // The end time is compared in seconds. For example, 5,500 ms becomes 5 s, so an end
            // time of 6 counts as active and 5 does not.
            if (info.getIs_free() != 1 && info.getCloud_endtime() > currentTimeStamp / 1000){
                HabitCache.setAvailableCloudStorage(true);
                break;
            }
        }

    }

    /**
     * Unlike the other overload, this one never resets the flag to false: it can only raise it,
     * and an earlier true stays.
     */
    public static void updateAvailableCloudStorage(LvCloudServiceInfoList listInfo) {
        if (listInfo.getData() == null || listInfo.getData().getList() == null){
            return;
        }
        long currentTimeStamp = System.currentTimeMillis();
        for (LvCloudServiceInfo info : listInfo.getData().getList()) {
            if (info.getIs_free() != 1 && info.getEndtime() > currentTimeStamp / 1000){
                HabitCache.setAvailableCloudStorage(true);
                break;
            }
        }
    }

}
