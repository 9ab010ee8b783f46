/*
 * Robolectric shadow that replaces the native methods of JAConnectorV2 with Java code driven by
 * SimCamera objects, which it looks up by device id. Each connector handle maps, in the
 * per-instance mLinks map, to a Link that holds that handle's connection contexts, live streams,
 * TF-card playbacks, pause flags, phone recordings and backup tasks for each index; media players
 * and their playing tasks live in static maps keyed by handle. All work runs on one daemon
 * executor that is created on first use, so replies reach the JAConnectorV2 callbacks
 * asynchronously, usually 20 ms later, and stream, playback, backup and player frames come from
 * fixed-rate tasks on that same thread. Stream, playback, capture and recording calls on an index
 * return -1 unless nativeConnect has first brought that index to status 6 and the camera is still
 * online. reset() stops the executor and clears the static maps, the camera registry and the
 * sJAConnectorV2 static field of JAConnectorV2 between tests.
 */
package com.dalvafen.host.device;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.base.OnDecodeResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device SDK's natives (libJAVideo and the P2P libraries of JAConnectorV2) on a JVM: the
 * connector talks to SimCameras. As the real SDK does, every answer comes later from the SDK's
 * own thread through the Java callbacks JAConnectorV2 declares (onConnectStatus,
 * onCommandStatus, onVconDataAvailable, onRecordAvailable, onTextureAvailable …).
 * <p>
 * Connect statuses: 0 connecting, 6 connected, 10 wrong login, 2 offline (also for an id no
 * camera has), 9 disconnected. Each connection index (a channel) connects on its own. An open
 * stream sends the camera's picture (I420, 5 frames a second) until it is closed; playback sends
 * the recordings found from the time asked. Captures are JPEG files; recordings to the phone and
 * the recordings the thumbnail decoder reads are files of JPEG frames one after another.
 */
@Implements(value = JAConnectorV2.class, isInAndroidSdk = false)
public class ShadowJAConnectorV2 {

    private static final long FRAME_MS = 200;
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static ScheduledExecutorService sSdkThread;
    /** media players (file and cloud playback) by handle: the connector their frames go to */
    private static final Map<Long, JAConnectorV2> sPlayers = new ConcurrentHashMap<>();
    private static final Map<Long, ScheduledFuture<?>> sPlaying = new ConcurrentHashMap<>();

    @RealObject
    private JAConnectorV2 mReal;

    /** a connector handle: the device it reaches and what is open on it */
    private static final class Link {
        final String id;
        final Map<Integer, Long> contexts = new ConcurrentHashMap<>();
        final Map<Integer, ScheduledFuture<?>> streams = new ConcurrentHashMap<>();
        final Map<Integer, ScheduledFuture<?>> playbacks = new ConcurrentHashMap<>();
        final Map<Integer, Boolean> paused = new ConcurrentHashMap<>();
        final Map<Integer, OutputStream> recordings = new ConcurrentHashMap<>();
        final Map<Integer, ScheduledFuture<?>> backups = new ConcurrentHashMap<>();
        Runnable offlineListener;

        Link(String id) {
            this.id = id;
        }
    }

    private final Map<Long, Link> mLinks = new ConcurrentHashMap<>();

    @Resetter
    public static void reset() {
        ScheduledExecutorService sdk;
        synchronized (ShadowJAConnectorV2.class) {
            sdk = sSdkThread;
        }
        if (sdk != null) {
            // a task under way ends before the next test starts
            sdk.shutdownNow();
            try {
                sdk.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (ShadowJAConnectorV2.class) {
            sSdkThread = null;
        }
        sPlayers.clear();
        sPlaying.clear();
        SimCamera.clearAll();
        ReflectionHelpers.setStaticField(JAConnectorV2.class, "sJAConnectorV2", null);
    }

    private static synchronized ScheduledExecutorService sdk() {
        if (sSdkThread == null) {
            sSdkThread = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "device-sdk");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sSdkThread;
    }

    private static void later(Runnable task) {
        sdk().schedule(task, 20, TimeUnit.MILLISECONDS);
    }

    /** The static initializer loads the native libraries; there are none here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void nativeInitManager(String workDirectory, boolean isTest) {
    }

    @Implementation
    protected long nativeCreateConnector(String id) {
        long handle = NEXT_HANDLE.getAndIncrement();
        mLinks.put(handle, new Link(id));
        return handle;
    }

    @Implementation
    protected int nativeConnect(long handle, String id, String user, String password, int accessType,
                                int callbackIndex, int connectIndex) {
        Link link = mLinks.get(handle);
        if (link == null) {
            return -1;
        }
        later(() -> {
            mReal.onConnectStatus(id, 0, connectIndex, connectIndex);
            SimCamera camera = SimCamera.get(id);
            int status;
            if (camera == null || !camera.isOnline()) {
                status = 2;
            } else if (!camera.checkLogin(user, password)) {
                status = 10;
            } else {
                status = 6;
                link.contexts.put(connectIndex, NEXT_HANDLE.getAndIncrement());
                if (link.offlineListener == null) {
                    link.offlineListener = () -> later(() -> dropAll(link, 2));
                    camera.addOfflineListener(link.offlineListener);
                }
            }
            mReal.onConnectStatus(id, status, connectIndex, connectIndex);
        });
        return 0;
    }

    @Implementation
    protected void nativeDisconnect(long handle, int index) {
        Link link = mLinks.get(handle);
        // the link goes down when the SDK tells it so, as it comes up when it tells connected
        if (link != null && link.contexts.containsKey(index)) {
            later(() -> {
                if (link.contexts.remove(index) != null) {
                    stopStreams(link, index);
                    mReal.onConnectStatus(link.id, 9, index, index);
                }
            });
        }
    }

    /** The camera went off line: every connection of the link ends with the status given. */
    private void dropAll(Link link, int status) {
        for (Integer index : link.contexts.keySet()) {
            link.contexts.remove(index);
            stopStreams(link, index);
            mReal.onConnectStatus(link.id, status, index, index);
        }
    }

    private void stopStreams(Link link, int channel) {
        ScheduledFuture<?> stream = link.streams.remove(channel);
        if (stream != null) {
            stream.cancel(false);
        }
        ScheduledFuture<?> playback = link.playbacks.remove(channel);
        if (playback != null) {
            playback.cancel(false);
        }
    }

    /** The camera of a connected index, else null. */
    private SimCamera connected(Link link, int index) {
        if (link == null || !link.contexts.containsKey(index)) {
            return null;
        }
        SimCamera camera = SimCamera.get(link.id);
        return camera != null && camera.isOnline() ? camera : null;
    }

    @Implementation
    protected long nativeGetConnectionContext(long handle, int index) {
        Link link = mLinks.get(handle);
        Long context = link != null ? link.contexts.get(index) : null;
        return context != null ? context : 0;
    }

    @Implementation
    protected int nativeOpenStream(long handle, int channel, int streamType, int sessionId, int port) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, channel);
        if (camera == null) {
            return -1;
        }
        stopStreams(link, channel);
        camera.streamOpened(channel, streamType);
        long context = link.contexts.get(channel);
        long start = System.currentTimeMillis();
        long[] n = {0};
        // the first frame is out before the stream tells it is open, as the SDK does
        later(() -> mReal.onStreamOpenStatus(link.id, channel, streamType));
        link.streams.put(channel, sdk().scheduleAtFixedRate(() -> {
            byte[] frame = camera.frameI420(channel, n[0]++);
            write(link, channel, camera, frame);
            mReal.onTextureAvailable(camera.width, camera.height, frame, System.currentTimeMillis() - start,
                    frame.length, 0, 0, channel, channel, context);
        }, 0, FRAME_MS, TimeUnit.MILLISECONDS));
        return 0;
    }

    @Implementation
    protected int nativeCloseStream(long handle, int channel, int streamType, int sessionId) {
        Link link = mLinks.get(handle);
        if (link != null) {
            stopStreams(link, channel);
        }
        return 0;
    }

    @Implementation
    protected int nativeSendData(long handle, byte[] data, int dataLength, int dataFlag, int sessionId) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, Math.max(dataFlag, 0));
        if (camera == null) {
            return -1;
        }
        String json = new String(data, 0, dataLength, StandardCharsets.UTF_8);
        later(() -> {
            mReal.onCommandStatus(sessionId, link.id, 0, 0);
            try {
                JSONObject answer = camera.answer(new JSONObject(json));
                mReal.onVconDataAvailable(link.id, answer.toString().getBytes(StandardCharsets.UTF_8), dataFlag);
            } catch (JSONException e) {
                mReal.onCommandStatus(sessionId, link.id, -1, 0);
            }
        });
        return 0;
    }

    /** Talk: the camera opens its talk channel, plays what the phone sends, closes it on hang-up. */
    @Implementation
    protected int nativeCall(long handle, int channel, int streamType) {
        SimCamera camera = connected(mLinks.get(handle), channel);
        if (camera == null) {
            return -1;
        }
        camera.setCalled(true);
        return 0;
    }

    @Implementation
    protected int nativeHangUp(long handle, int channel) {
        Link link = mLinks.get(handle);
        SimCamera camera = link != null ? SimCamera.get(link.id) : null;
        if (camera != null) {
            camera.setCalled(false);
        }
        return 0;
    }

    @Implementation
    protected int nativeSendAudioPacket(long handle, byte[] data, int dataLength, long time, String fileName,
                                        int bitRate, int sampleRate, int channels, float timestamp, int index) {
        Link link = mLinks.get(handle);
        SimCamera camera = link != null && !link.contexts.isEmpty() ? SimCamera.get(link.id) : null;
        if (camera == null || !camera.isOnline()) {
            return -1;
        }
        camera.play(data, dataLength);
        return 0;
    }

    @Implementation
    protected int nativeSearchRecord(long handle, int channel, int recordType, int startTime, int recordIndex,
                                     int serial, int endTime) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, channel);
        if (camera == null) {
            return -1;
        }
        later(() -> {
            List<int[]> records = camera.records(channel, startTime, endTime, recordType == 0xFF ? 0 : recordType);
            int count = 0;
            for (int[] r : records) {
                mReal.onRecordAvailable(link.id, r[1], r[2], r[3], 0, ++count, channel);
            }
            // the closing call carries no record
            mReal.onRecordAvailable(link.id, 0, 0, 0, 1, count, channel);
        });
        return 0;
    }

    @Implementation
    protected int nativeStartPlayback(long handle, int channel, int time, boolean backward, int splitTime,
                                      int streamType, int sessionId) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, channel);
        if (camera == null) {
            return -1;
        }
        stopStreams(link, channel);
        camera.playbackStarted(channel, time);
        long context = link.contexts.get(channel);
        link.paused.put(channel, backward);
        int[] at = {time};
        link.playbacks.put(channel, sdk().scheduleAtFixedRate(() -> {
            if (Boolean.TRUE.equals(link.paused.get(channel))) {
                return;
            }
            List<int[]> next = camera.records(channel, at[0], Integer.MAX_VALUE, 0);
            if (next.isEmpty()) {
                stopStreams(link, channel);
                return;
            }
            at[0] = Math.max(at[0], next.get(0)[1]);
            byte[] frame = camera.frameI420(channel, at[0]);
            mReal.onTextureAvailable(camera.width, camera.height, frame, at[0] * 1000L, frame.length, 0, 0,
                    channel, channel, context);
            at[0]++;
        }, 50, FRAME_MS, TimeUnit.MILLISECONDS));
        return 0;
    }

    @Implementation
    protected int nativeStopPlayback(long handle, int channel, int sessionId) {
        Link link = mLinks.get(handle);
        ScheduledFuture<?> playback = link != null ? link.playbacks.remove(channel) : null;
        if (playback != null) {
            playback.cancel(false);
        }
        return 0;
    }

    @Implementation
    protected int nativePausePlayback(long handle, int channel, int sessionId) {
        Link link = mLinks.get(handle);
        if (link != null) {
            link.paused.put(channel, true);
        }
        return 0;
    }

    @Implementation
    protected int nativeResumePlayback(long handle, int channel, int sessionId) {
        Link link = mLinks.get(handle);
        if (link != null) {
            link.paused.put(channel, false);
        }
        return 0;
    }

    /**
     * Backup (download) of the TF card: the seconds of the channel's records from the start time
     * for the length asked, one JPEG frame a second, into the file, telling the bytes written and
     * the percentage done through OnVideoBackupCallback (100 at the end).
     */
    @Implementation
    protected int nativeStartBackup(long handle, int channel, int fileIndex, int videoLength, String fileName,
                                    int downloadType, int type, int sessionId, int key1, int key2, int key3,
                                    int key4, int keyLength) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, channel);
        if (camera == null || videoLength <= 0 || camera.records(channel, fileIndex, fileIndex + videoLength, 0).isEmpty()) {
            return -1;
        }
        nativeStopBackup(handle, channel, sessionId);
        File file = new File(fileName);
        try {
            Files.write(file.toPath(), new byte[0]);
        } catch (IOException e) {
            return -1;
        }
        int end = fileIndex + videoLength;
        int[] at = {fileIndex};
        link.backups.put(channel, sdk().scheduleAtFixedRate(() -> {
            while (at[0] < end && camera.records(channel, at[0], at[0] + 1, 0).isEmpty()) {
                at[0]++;
            }
            try {
                if (at[0] < end) {
                    Files.write(file.toPath(), camera.frameJpeg(channel, at[0]++), StandardOpenOption.APPEND);
                }
            } catch (IOException e) {
                nativeStopBackup(handle, channel, sessionId);
                return;
            }
            if (at[0] >= end) {
                nativeStopBackup(handle, channel, sessionId);
            }
            mReal.OnVideoBackupCallback(link.id, (int) file.length(), (int) (100L * (at[0] - fileIndex) / videoLength));
        }, 20, 20, TimeUnit.MILLISECONDS));
        return 0;
    }

    @Implementation
    protected int nativeStopBackup(long handle, int channel, int sessionId) {
        Link link = mLinks.get(handle);
        ScheduledFuture<?> backup = link != null ? link.backups.remove(channel) : null;
        if (backup != null) {
            backup.cancel(false);
        }
        return 0;
    }

    @Implementation
    protected int nativePTZControl(long handle, int channel, int control, int preset, int value, int index,
                                   int sessionId) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, channel);
        if (camera == null) {
            return -1;
        }
        camera.ptz(control, preset);
        if (control == 15 || control == 16) {
            later(() -> mReal.OnPTZSelfCheckBack(link.id, channel, 0));
        }
        return 0;
    }

    @Implementation
    protected int nativeStartCaptureImage(long handle, String destPath, int channel, int destType, int requestId,
                                          int w, int h) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, channel);
        if (camera == null) {
            return -1;
        }
        later(() -> {
            int result = 1;
            try {
                File file = new File(destPath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                Files.write(file.toPath(), camera.frameJpeg(channel, System.currentTimeMillis() / FRAME_MS));
            } catch (IOException e) {
                result = 0;
            }
            mReal.onCaptureResult(link.id, channel, requestId, result);
        });
        return 0;
    }

    /** Recording to the phone: the frames of the open stream, as JPEG frames, into the file. */
    @Implementation
    protected int nativeStartRecord(long handle, String path, int width, int height, int bps, int channel) {
        Link link = mLinks.get(handle);
        if (connected(link, channel) == null) {
            return -1;
        }
        try {
            link.recordings.put(channel, new FileOutputStream(path));
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected int nativeStopRecord(long handle, int channel) {
        Link link = mLinks.get(handle);
        OutputStream out = link != null ? link.recordings.remove(channel) : null;
        if (out == null) {
            return -1;
        }
        try {
            out.close();
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    private void write(Link link, int channel, SimCamera camera, byte[] frame) {
        OutputStream out = link.recordings.get(channel);
        if (out != null) {
            try {
                out.write(SimCamera.jpegOf(frame, camera.width, camera.height));
            } catch (IOException e) {
                link.recordings.remove(channel);
            }
        }
    }

    @Implementation
    protected int nativeSetTimezone(long handle, int timezone, int dst) {
        Link link = mLinks.get(handle);
        SimCamera camera = connected(link, 0);
        if (camera == null) {
            return -1;
        }
        camera.set(timezone, "SystemOperation", "TimeSync", "TimeZone");
        return 0;
    }

    @Implementation
    protected int nativeGetStreamSpeed(long handle, int index) {
        Link link = mLinks.get(handle);
        return link != null && link.streams.containsKey(index) ? 40 * 1024 : 0;
    }

    @Implementation
    protected int nativeGetAllStreamSpeed(long handle) {
        Link link = mLinks.get(handle);
        return link != null ? link.streams.size() * 40 * 1024 : 0;
    }

    /** Whether the camera is on line, as the P2P server knows it (1 on line). */
    @Implementation
    protected static int nativeGetTutkOnlineStatus(Object connector, int sessionId, String id, int channelSize) {
        SimCamera camera = SimCamera.get(id);
        later(() -> ((JAConnectorV2) connector).onTUTKOnlineStatusAvailable(sessionId,
                camera != null && camera.isOnline() ? 1 : 0));
        return 0;
    }

    // ---- the file / cloud media player: plays a file of JPEG frames given by a local path

    @Implementation
    protected static long nativeCreateMediaPlayer(Object connector) {
        long handle = NEXT_HANDLE.getAndIncrement();
        sPlayers.put(handle, (JAConnectorV2) connector);
        return handle;
    }

    @Implementation
    protected static boolean nativeMediaPlayerOnBusy(long handle) {
        return sPlaying.containsKey(handle);
    }

    @Implementation
    protected static void nativeReleaseMediaPlayer(long handle) {
        nativePlayerStop(handle);
        sPlayers.remove(handle);
    }

    @Implementation
    protected static boolean nativePlayerStart(int channel, long handle, String url, String fullUrl, int dataId,
                                               int dataFlag) {
        JAConnectorV2 connector = sPlayers.get(handle);
        List<byte[]> frames = jpegFrames(url);
        if (connector != null && frames.isEmpty() && fullUrl != null && new java.io.File(fullUrl).isFile()) {
            // a cached cloud segment (MPEG-TS): the stand-in has no decoder, so it plays with no picture
            nativePlayerStop(handle);
            sPlaying.put(handle, sdk().schedule(() -> { }, 0, TimeUnit.MILLISECONDS));
            return true;
        }
        if (connector == null || frames.isEmpty()) {
            return false;
        }
        nativePlayerStop(handle);
        int[] n = {0};
        sPlaying.put(handle, sdk().scheduleAtFixedRate(() -> {
            if (n[0] >= frames.size()) {
                nativePlayerStop(handle);
                return;
            }
            java.awt.image.BufferedImage image = imageOf(frames.get(n[0]));
            if (image != null) {
                byte[] frame = i420Of(image);
                connector.onTextureAvailable(image.getWidth() & ~1, image.getHeight() & ~1, frame, n[0] * FRAME_MS,
                        frame.length, 0, 0, channel, channel, 0);
            }
            connector.onPlayProgress((int) (n[0] * FRAME_MS), (int) (frames.size() * FRAME_MS));
            n[0]++;
        }, 50, FRAME_MS, TimeUnit.MILLISECONDS));
        return true;
    }

    @Implementation
    protected static void nativePlayerStop(long handle) {
        ScheduledFuture<?> playing = sPlaying.remove(handle);
        if (playing != null) {
            playing.cancel(false);
        }
    }

    /**
     * The JPEG frames of a file or an http address (a recording of this SDK), none when it cannot
     * be read.
     */
    static List<byte[]> jpegFrames(String path) {
        List<byte[]> frames = new java.util.ArrayList<>();
        byte[] data;
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                try (java.io.InputStream in = new java.net.URL(path).openStream()) {
                    data = in.readAllBytes();
                }
            } else {
                data = Files.readAllBytes(new File(path).toPath());
            }
        } catch (IOException | RuntimeException e) {
            return frames;
        }
        int start = -1;
        for (int i = 0; i + 1 < data.length; i++) {
            if ((data[i] & 0xff) == 0xFF && (data[i + 1] & 0xff) == 0xD8 && start < 0) {
                start = i;
            } else if ((data[i] & 0xff) == 0xFF && (data[i + 1] & 0xff) == 0xD9 && start >= 0) {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                frame.write(data, start, i + 2 - start);
                frames.add(frame.toByteArray());
                start = -1;
            }
        }
        return frames;
    }

    /** Thumbnails: up to maxFrames JPEG frames of the file, then the end. */
    @Implementation
    protected static long decodeVideo(String path, int maxFrames, Object listener) {
        long handle = NEXT_HANDLE.getAndIncrement();
        later(() -> {
            OnDecodeResultListener result = (OnDecodeResultListener) listener;
            List<byte[]> frames = jpegFrames(path);
            for (int i = 0; i < frames.size() && i < maxFrames; i++) {
                int[] size = jpegSize(frames.get(i));
                result.onDecodeResult(frames.get(i), size[0], size[1], false);
            }
            result.onDecodeResult(null, 0, 0, true);
        });
        return handle;
    }

    @Implementation
    protected static int stopDecodeVideo(long handle) {
        return 0;
    }

    private static int[] jpegSize(byte[] jpeg) {
        java.awt.image.BufferedImage image = imageOf(jpeg);
        return image != null ? new int[]{image.getWidth(), image.getHeight()} : new int[2];
    }

    private static java.awt.image.BufferedImage imageOf(byte[] jpeg) {
        try {
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            return null;
        }
    }

    /** The picture as I420 (even width and height). */
    private static byte[] i420Of(java.awt.image.BufferedImage image) {
        int width = image.getWidth() & ~1;
        int height = image.getHeight() & ~1;
        int ySize = width * height;
        byte[] frame = new byte[ySize * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = rgb & 0xff;
                frame[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int uv = (y / 2) * (width / 2) + x / 2;
                    frame[ySize + uv] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    frame[ySize + ySize / 4 + uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return frame;
    }
}
