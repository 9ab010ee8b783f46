package com.bravora.modulemain.adapter.cloud;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.bravora.modulemain.pojo.CloudSignResult;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class HuaweiYunCloudAdapter extends CloudServiceAdapter {
    /**
     * 获取华为云视频文件索引
     * @param stsToken
     * @param eseeId
     * @param fileName
     * @param entry
     * @param listener
     */
    @Override
    public void getRecords(final StsChannelInfo stsToken, final String eseeId, String fileName, final RecordEventDispatchEntry entry, final CommandResultListener listener) {
        String endpoint = stsToken.getEndpoint();
        // Keeps only the last path segment: an endpoint of "a/b/host" becomes "host". A value with
        // no "/" passes through unchanged via substring(0). So does an empty value or one ending
        // in "/", because the check is then false.
        if (endpoint.lastIndexOf("/") + 1 < endpoint.length()) {
            endpoint = endpoint.substring(endpoint.lastIndexOf("/") + 1);
        }
        String bucketName = stsToken.getBucket();
        String videoObjectKey = getVideoObjectKey(stsToken, eseeId, fileName);
        String AccessKeyId = stsToken.getAccessKeyId();
        String Policy = stsToken.getPolicy();
        // The Signature parameter is filled from the security token, not from a separate signature
        // field.
        String Signature = stsToken.getSecurityToken();

        JARequestBuild requestBuild = new JARequestBuild();
        String url = "https://" + bucketName + "." + endpoint + "/" + videoObjectKey + "?" + "AccessKeyId=" + AccessKeyId + "&" + "Policy=" + Policy + "&" + "Signature=" + Signature;
        requestBuild.setUrl(url);
        JAResultListener resultListener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer opt, BaseInfo baseInfo, IOException e) {
                // Only opt == 1 with a body counts as success. Any other result gives the caller
                // no callback at all.
                if (opt == 1 && baseInfo != null) {
                    // If parseVideoIndexFile returns false, the method returns early and the
                    // listener never learns the request finished.
                    if (!parseVideoIndexFile(stsToken, baseInfo.toString(), entry)) {
                        return;
                    }

                    if (listener != null) {
                        listener.onCommandResult(eseeId, 0, 0);
                    }
                }
            }
        };
        BaseAPI.doCall(requestBuild, BaseInfo.class, resultListener);
    }

    /**
     * 获取都有云视频的天，华为云
     */
    @Override
    public void getSchedule(StsChannelInfo stsToken, String fileName, final RecordEventDispatchEntry entry, CommandResultListener listener) {
        String endpoint = stsToken.getEndpoint();
        if (endpoint.lastIndexOf("/") + 1 < endpoint.length()) {
            endpoint = endpoint.substring(endpoint.lastIndexOf("/") + 1);
        }
        String bucketName = stsToken.getBucket();
        String backUp = String.valueOf(stsToken.getPrefix());
        String usrId = String.valueOf(stsToken.getUsr_id());
        String channelId = String.valueOf(stsToken.getChannel());
        String AccessKeyId = stsToken.getAccessKeyId();
        String Policy = stsToken.getPolicy();
        String Signature = stsToken.getSecurityToken();

        JARequestBuild requestBuild = new JARequestBuild();
        // The listing asks only for keys under backUp/usrId/fileName/channelId/. With delimiter=/,
        // the response groups the next path level into CommonPrefixes instead of listing every
        // object.
        String url = "https://" + bucketName + "." + endpoint + "/?" + "prefix=" + backUp + "/" + usrId + "/" + fileName + "/" + channelId + "/" + "&" + "delimiter=/" + "&" + "AccessKeyId=" + AccessKeyId + "&" + "Policy=" + Policy + "&" + "Signature=" + Signature;

        requestBuild.setUrl(url);
        JAResultListener requestlistener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer opt, BaseInfo baseInfo, IOException e) {
                if (opt == 1 && baseInfo != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = XML.toJSONObject(baseInfo.toString());
                        JSONObject str_product = jsonObject.getJSONObject("ListBucketResult");
                        JSONArray commonPrefixes = str_product.optJSONArray("CommonPrefixes");
                        // After XML-to-JSON conversion, one CommonPrefixes element arrives as an
                        // object and several arrive as an array. This branch wraps the single
                        // object so the loop handles both cases. If there is none, the array stays
                        // empty.
                        if (commonPrefixes == null) {
                            commonPrefixes = new JSONArray();
                            JSONObject singlePrefix = str_product.optJSONObject("CommonPrefixes");
                            if (singlePrefix != null) {
                                commonPrefixes.put(singlePrefix);
                            }
                        }
                        for (int i = 0; i < commonPrefixes.length(); i++) {
                            JSONObject prefixObject = commonPrefixes.getJSONObject(i);
                            String prefix = prefixObject.getString("Prefix");
                            // 前缀最后一级目录为 yyyyMMdd 日期
                            String dateStr = prefix.substring(prefix.lastIndexOf("/") - 8, prefix.lastIndexOf("/"));
                            try {
                                // The shared sDateFormat4yMd is set to GMT on every pass, so the
                                // day is read as a GMT midnight whatever zone the formatter held
                                // before.
                                sDateFormat4yMd.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date date = sDateFormat4yMd.parse(dateStr);
                                int startTime = (int) (date.getTime() / 1000);
                                // The day covers start through start + 86399 seconds: for a start
                                // S, the end is S + 24*60*60 - 1. A folder name that fails to
                                // parse is skipped and the loop goes on.
                                int endTime = startTime + 24 * 60 * 60 - 1;
                                entry.onRecordAvailable(startTime, endTime, 0, 0, 0, false);
                            } catch (ParseException e1) {
                            }
                        }
                        // A closing call with zeros and true follows every reported day. It is
                        // skipped only when the XML cannot be turned into JSON.
                        entry.onRecordAvailable(0, 0, 0, 0, 0, true);
                    } catch (JSONException e1) {
                    }
                }
            }
        };
        BaseAPI.doCall(requestBuild, BaseInfo.class, requestlistener);
    }

    /**
     * Builds the same signed object URL as getRecords and returns it without making a request.
     */
    @Override
    public String getThumbnail(StsChannelInfo stsToken, String objectKey) {
        String endpoint = stsToken.getEndpoint();
        if (endpoint.lastIndexOf("/") + 1 < endpoint.length()) {
            endpoint = endpoint.substring(endpoint.lastIndexOf("/") + 1);
        }
        String objectUrl = "https" + "://" + stsToken.getBucket() + "." + endpoint + "/" + objectKey + "?" + "AccessKeyId=" + stsToken.getAccessKeyId() + "&" + "Policy=" + stsToken.getPolicy() + "&" + "Signature=" + stsToken.getSecurityToken();
        return objectUrl;
    }

    /*获取对象的签名url*/
    @Override
    public void signUrl(boolean isBatch, StsChannelInfo info, String key, int battery, final JAResultListener<Integer, CloudSignResult> listener) {
        String endpoint = info.getEndpoint();
        if(endpoint.lastIndexOf("/") + 1 < endpoint.length()) {
            endpoint = endpoint.substring(endpoint.lastIndexOf("/") + 1);
        }
        // The credential query string is built once. It is used both as the request suffix and,
        // inside the callback, as the suffix for each segment.
        final StringBuilder signBuilder = new StringBuilder();
        signBuilder.append("?AccessKeyId=");
        signBuilder.append(info.getAccessKeyId());
        signBuilder.append("&Policy=");
        signBuilder.append(info.getPolicy());
        signBuilder.append("&Signature=");
        signBuilder.append(info.getSecurityToken());
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://");
        urlBuilder.append(info.getBucket());
        urlBuilder.append('.');
        urlBuilder.append(endpoint);
        urlBuilder.append('/');
        urlBuilder.append(key);
        urlBuilder.append(signBuilder);
        JARequestBuild request = new JARequestBuild();
        request.setUrl(urlBuilder.toString());
        final JAResultListener resultListener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer opt, BaseInfo baseInfo, IOException e) {
                String index = null;
                if (baseInfo != null){
                    index = baseInfo.toString();
                    if (opt == 1) {
                        // 在索引中每个 .ts 分片后追加签名参数
                        index = index.replace(".ts", ".ts" + signBuilder);
                        listener.onResultBack(1, new CloudSignResult(index, null), null);
                        return;
                    }
                }
                // On failure, the original opt is passed on with the raw body, or with null when
                // there was no body.
                listener.onResultBack(opt, new CloudSignResult(index, null), null);
            }
        };
        BaseAPI.doCall(request, BaseInfo.class, resultListener);
    }
}
