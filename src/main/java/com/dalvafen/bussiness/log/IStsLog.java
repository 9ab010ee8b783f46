/*
 * getContent(boolean) chooses whether base info joins the fields. StsLogManager sends getJson
 * together with the topic, source and platforms.
 */
package com.dalvafen.bussiness.log;

import java.util.Map;

/**
 * A usage / statistics log as it is sent: its fields, the topic and source it is filed under and
 * the log platforms that take it.
 */
public interface IStsLog {

    int getTag();

    Map<String, Object> getContent();

    Map<String, Object> getContent(boolean withBaseInfo);

    String getJson();

    String getTopic();

    String getSource();

    String getAcceptPlatform();
}
