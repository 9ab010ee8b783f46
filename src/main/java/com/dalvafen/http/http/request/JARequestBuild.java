/*
 * Collects a url and an optional field map through setters and turns them into an OkHttp Request
 * when build is called.
 */
package com.dalvafen.http.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds a request: a GET of the url when no entity is set, otherwise a form POST of the entity.
 */
public class JARequestBuild {

    private String mUrl;
    private Map<String, Object> mEntity;

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setEntity(Map<String, Object> entity) {
        mEntity = entity;
    }

    public Request build() {
        // OkHttp rejects a null or non-http url here, so setUrl must be called with a valid url
        // before build.
        Request.Builder builder = new Request.Builder().url(mUrl);
        // Any entity, even an empty map, makes the request a POST; an empty map posts an empty
        // form.
        if (mEntity != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : mEntity.entrySet()) {
                // Null values are left out, so the server sees them as not given.
                if (entry.getValue() != null) {
                    // Values are sent as their String.valueOf text, so 5 becomes "5" and true
                    // becomes "true".
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.post(form.build());
        }
        return builder.build();
    }
}
