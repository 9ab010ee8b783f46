/*
 * Encodes 16-bit little-endian PCM to G.711 A-law, one output byte per two input bytes, either
 * from a whole byte array or streamed from an InputStream into a file; both paths share
 * linearToALaw.
 */
package com.app.jagles.audio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Audio format conversion for what is sent to devices: 16-bit little-endian PCM to G.711 A-law.
 */
public final class AudioTransHelper {

    private AudioTransHelper() {
    }

    /**
     * Converts a PCM stream into an A-law file; the input stream is closed.
     *
     * @return true when the file was written
     */
    public static boolean pcmToG711A(InputStream pcm, String outPath) {
        if (pcm == null || outPath == null) {
            return false;
        }
        try (InputStream in = pcm; OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[4096];
            // carry holds the low byte of a sample split across two reads, or -1; with reads of 5
            // then 3 bytes, byte 4 is carried and paired with the next read's first byte.
            int carry = -1;
            int read;
            while ((read = in.read(buffer)) > 0) {
                // Room for read/2 samples plus one completed from carry.
                byte[] encoded = new byte[read / 2 + 1];
                int n = 0;
                int i = 0;
                if (carry >= 0) {
                    encoded[n++] = linearToALaw((short) ((buffer[0] << 8) | carry));
                    carry = -1;
                    i = 1;
                }
                for (; i + 1 < read; i += 2) {
                    encoded[n++] = linearToALaw((short) ((buffer[i + 1] << 8) | (buffer[i] & 0xFF)));
                }
                if (i < read) {
                    carry = buffer[i] & 0xFF;
                }
                out.write(encoded, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Encodes PCM samples (16-bit little endian) to A-law bytes.
     */
    public static byte[] pcmToG711A(byte[] pcm, int length) {
        // An odd trailing byte is ignored: length 5 encodes two samples.
        byte[] out = new byte[length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = linearToALaw((short) ((pcm[2 * i + 1] << 8) | (pcm[2 * i] & 0xFF)));
        }
        return out;
    }

    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * ITU-T G.711 A-law encoding of one sample.
     */
    static byte linearToALaw(short sample) {
        // Dropping 3 bits leaves a 13-bit magnitude; negatives become -pcm-1 with mask 0x55
        // instead of 0xD5, so sample -8 becomes 0 and encodes as 0x55.
        int pcm = sample >> 3;
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        // The segment is the first SEG_END bound not below pcm: sample 1000 gives pcm 125, segment
        // 2, mantissa (125 >> 2) & 0x0F = 15, aval 0x2F and output 0x2F ^ 0xD5 = 0xFA.
        while (seg < 8 && pcm > SEG_END[seg]) {
            seg++;
        }
        int aval;
        if (seg >= 8) {
            aval = 0x7F;
        } else {
            aval = seg << 4;
            if (seg < 2) {
                aval |= (pcm >> 1) & 0x0F;
            } else {
                aval |= (pcm >> seg) & 0x0F;
            }
        }
        return (byte) (aval ^ mask);
    }
}
