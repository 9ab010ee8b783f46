/*
 * Two static lists drive the bridge: sBridges holds the registered ends, and sSticky holds sender
 * and bundle pairs that no bridge received. register first takes the matching sticky bundles out
 * under the sticky lock, then delivers them after releasing it. That way a bridge's callback can
 * send or register again without blocking on that lock.
 */
package com.dalvafen.bussiness.bus;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages between screens that share a tag: a bundle sent through a bridge reaches every other
 * registered bridge with the same tag. A bundle sent "by stick" is also kept, and given to the
 * next bridge of that tag that registers while nobody received it.
 */
public final class ContactBridge {

    /**
     * One end of a bridge.
     */
    public interface Bridge {

        String bridgeTag();

        Object onContactAvailable(Bundle bundle);
    }

    private static final List<Bridge> sBridges = new CopyOnWriteArrayList<>();
    /**
     * Each entry is {sender bridge, bundle}; access to this plain list is synchronized on the list
     * itself.
     */
    private static final List<Object[]> sSticky = new ArrayList<>();

    private ContactBridge() {
    }

    public static void register(Bridge bridge) {
        if (bridge == null || sBridges.contains(bridge)) {
            return;
        }
        sBridges.add(bridge);
        List<Bundle> pending = new ArrayList<>();
        synchronized (sSticky) {
            // Walking backwards means remove(i) does not shift entries not yet visited, and add(0,
            // …) restores send order: stickies A then B are delivered A then B.
            for (int i = sSticky.size() - 1; i >= 0; i--) {
                Object[] sticky = sSticky.get(i);
                // A bundle is never handed back to the bridge that sent it.
                if (sticky[0] != bridge && bridge.bridgeTag().equals(((Bridge) sticky[0]).bridgeTag())) {
                    pending.add(0, (Bundle) sticky[1]);
                    sSticky.remove(i);
                }
            }
        }
        for (Bundle bundle : pending) {
            bridge.onContactAvailable(bundle);
        }
    }

    public static void unregister(Bridge bridge) {
        sBridges.remove(bridge);
    }

    /**
     * @return what the last bridge that received the bundle answered, null when none did
     */
    public static Object send(Bridge from, Bundle bundle) {
        Object result = null;
        if (from == null) {
            return null;
        }
        String tag = from.bridgeTag();
        for (Bridge bridge : sBridges) {
            // A sender with a null tag reaches nobody. The result returned is that of the last
            // receiver in registration order.
            if (bridge != from && tag != null && tag.equals(bridge.bridgeTag())) {
                result = bridge.onContactAvailable(bundle);
            }
        }
        return result;
    }

    public static Object sendByStick(Bridge from, Bundle bundle) {
        boolean received = false;
        Object result = null;
        String tag = from != null ? from.bridgeTag() : null;
        if (tag == null) {
            return null;
        }
        for (Bridge bridge : sBridges) {
            if (bridge != from && tag.equals(bridge.bridgeTag())) {
                result = bridge.onContactAvailable(bundle);
                received = true;
            }
        }
        // The bundle is kept only when no bridge of the tag was registered. It then goes to a
        // single later registrant, because register removes it once delivered.
        if (!received) {
            synchronized (sSticky) {
                sSticky.add(new Object[]{from, bundle});
            }
        }
        return result;
    }
}
