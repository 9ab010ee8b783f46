/*
 * Adds a no-argument playback count call and a list of alert types without picture.
 */
package com.dalvafen.http.log.ans;

import java.util.List;

/**
 * Playbacks opened from the message centre and the alert types without picture.
 */
public interface MessageCenterPlayBackCollector extends CommonANSCollector {

    void PlaybackNum();

    void UnImgMsgType(List<String> typeList);
}
