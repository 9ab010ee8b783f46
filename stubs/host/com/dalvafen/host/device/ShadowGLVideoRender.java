/*
 * Stands in for GLVideoRender's native calls under Robolectric. Frame conversions hand out fake
 * addresses from one counter, which each conversion advances by at least the frame's RGBA size,
 * and offsets are simply added to them. A player handle from the same counter maps to its callback
 * object. A download copies its source on the common ForkJoinPool in 64 KiB steps, reporting
 * through a reflected OnPlayfileProgress. The player counts as busy while its download is in the
 * map, and stop, release and reset cancel it.
 */
package com.dalvafen.host.device;

import com.app.jagles.video.GLVideoRender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The video engine's natives of GLVideoRender on a JVM. The frame conversions hand back the
 * engine's buffer addresses, which Java code only passes on: here an address is a number, an
 * offset into a buffer is that number plus the offset. The engine's file player copies a
 * recording (a local file or an http address) to the file asked, telling its progress (bytes
 * done, bytes in all) to the callback object's OnPlayfileProgress from its own thread.
 */
@Implements(value = GLVideoRender.class, isInAndroidSdk = false)
public class ShadowGLVideoRender {

    private static final AtomicLong NEXT = new AtomicLong(0x10000);
    private static final Map<Long, Object> sPlayers = new ConcurrentHashMap<>();
    private static final Map<Long, Future<?>> sDownloads = new ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        for (Future<?> download : sDownloads.values()) {
            download.cancel(true);
        }
        sDownloads.clear();
        sPlayers.clear();
    }

    @Implementation
    protected long nativeConvertYUV2RGBA(int width, int height, byte[] data, int length) {
        return NEXT.getAndAdd(Math.max(length, width * height * 4));
    }

    @Implementation
    protected long nativeOffsetData(long address, int offset) {
        return address + offset;
    }

    @Implementation
    protected long nativeV2hData(long manager, long address, int width, int height, int w, int h) {
        return address;
    }

    @Implementation
    protected long nativeKeepAspectData(long manager, long address, int width, int height, int w, int h) {
        return address;
    }

    @Implementation
    protected static long GetNativeMediaPlayer(Object callback) {
        long handle = NEXT.getAndIncrement();
        sPlayers.put(handle, callback);
        return handle;
    }

    @Implementation
    protected static boolean NativeMediaPlayerDownload(long handle, String url, String savePath, int other,
                                                       int onlyVideo, int playClose, int playerType,
                                                       int playerSpeed, int extra) {
        Object callback = sPlayers.get(handle);
        boolean remote = url != null && (url.startsWith("http://") || url.startsWith("https://"));
        if (callback == null || url == null || (!remote && !new File(url).isFile())) {
            return false;
        }
        Method progress;
        try {
            progress = callback.getClass().getMethod("OnPlayfileProgress", int.class, int.class, boolean.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        sDownloads.put(handle, java.util.concurrent.ForkJoinPool.commonPool().submit(() -> {
            boolean done = false;
            int total = 0;
            int copied = 0;
            try (InputStream in = remote ? new URL(url).openStream() : Files.newInputStream(new File(url).toPath());
                 OutputStream out = new FileOutputStream(savePath)) {
                byte[] all = in.readAllBytes();
                total = all.length;
                for (int at = 0; at < total && !Thread.currentThread().isInterrupted(); at += 64 * 1024) {
                    int n = Math.min(64 * 1024, total - at);
                    out.write(all, at, n);
                    copied = at + n;
                    if (copied < total) {
                        progress.invoke(callback, copied, total, true);
                    }
                }
                done = copied == total;
            } catch (IOException | ReflectiveOperationException e) {
                done = false;
            }
            sDownloads.remove(handle);
            try {
                progress.invoke(callback, done ? total : copied, Math.max(total, 1), done);
            } catch (ReflectiveOperationException e) {
                // the callback object went away
            }
        }));
        return true;
    }

    @Implementation
    protected static void StopNativeMediaPlayerDownload(long handle) {
        Future<?> download = sDownloads.remove(handle);
        if (download != null) {
            download.cancel(true);
        }
    }

    @Implementation
    protected static boolean CheckNativeMediaPlayerBusy(long handle) {
        return sDownloads.containsKey(handle);
    }

    @Implementation
    protected static void ReleaseNativeMediaPlayer(long handle) {
        StopNativeMediaPlayerDownload(handle);
        sPlayers.remove(handle);
    }
}
