package com.ixrevel.kr.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stand-in for the robot's board: an ATmega8 (8 KiB flash, signature 1E 93 07) running an
 * STK500v2 bootloader, as avrdude's "-c stk500v2 -p m8" speaks to it. It takes the bytes the
 * host sends (receive), answers each framed command (1B seq sizeHi sizeLo 0E body XOR-checksum,
 * the answer echoing seq), keeps the flash pages it is sent and reads them back on verify.
 * A frame of size 0 (the app's bare "1B 02 00 00 0E" before each session) carries no body and
 * no checksum and gets no answer. Answers wait in a queue for read, or go to the stream that
 * serve was given.
 */
public class Stk500v2Board {

    public static final int FLASH_SIZE = 8192;
    private static final byte[] SIGNATURE = {0x1E, (byte) 0x93, 0x07};

    private static final int MESSAGE_START = 0x1B;
    private static final int TOKEN = 0x0E;
    private static final int STATUS_CMD_OK = 0x00;
    private static final int STATUS_CKSUM_ERROR = 0xC1;
    private static final int STATUS_CMD_UNKNOWN = 0xC9;

    private final byte[] flash = new byte[FLASH_SIZE];
    private final byte[] parameters = new byte[256];
    private int wordAddress = 0;

    // Parser state: the header bytes seen so far, then the body, then the checksum.
    private final byte[] header = new byte[5];
    private int headerCount = 0;
    private byte[] body = null;
    private int bodyCount = 0;

    private final ByteArrayOutputStream answers = new ByteArrayOutputStream();

    public Stk500v2Board() {
        Arrays.fill(flash, (byte) 0xFF);
    }

    /** Copy of the flash the board holds now. */
    public synchronized byte[] flash() {
        return flash.clone();
    }

    /** Takes bytes from the host, answering every complete frame among them. */
    public synchronized void receive(byte[] b, int off, int len) {
        for (int i = off; i < off + len; i++) {
            receive(b[i] & 0xFF);
        }
    }

    /**
     * Hands over up to len answer bytes, waiting at most timeoutMs for the first; returns the
     * count, or -1 when none came in time.
     */
    public synchronized int read(byte[] b, int off, int len, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        long left;
        while (answers.size() == 0 && (left = deadline - System.currentTimeMillis()) > 0) {
            wait(left);
        }
        if (answers.size() == 0) {
            return -1;
        }
        byte[] all = answers.toByteArray();
        int n = Math.min(len, all.length);
        System.arraycopy(all, 0, b, off, n);
        answers.reset();
        answers.write(all, n, all.length - n);
        return n;
    }

    /**
     * Serves a link on a thread of its own: what arrives on fromHost is received, and answers
     * are written to toHost, until fromHost ends or fails.
     */
    public Thread serve(final InputStream fromHost, final OutputStream toHost) {
        Thread thread = new Thread(() -> {
            byte[] in = new byte[1024];
            byte[] out = new byte[1024];
            try {
                int n;
                while ((n = fromHost.read(in)) >= 0) {
                    receive(in, 0, n);
                    while ((n = read(out, 0, out.length, 0)) > 0) {
                        toHost.write(out, 0, n);
                        toHost.flush();
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the link is gone
            }
        }, "Stk500v2Board");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void receive(int c) {
        if (body != null) {
            if (bodyCount < body.length) {
                body[bodyCount++] = (byte) c;
                return;
            }
            int sum = 0;
            for (byte h : header) {
                sum ^= h;
            }
            for (byte x : body) {
                sum ^= x;
            }
            byte[] frameBody = body;
            body = null;
            headerCount = 0;
            answer(header[1], (sum & 0xFF) == c ? execute(frameBody) : new byte[]{frameBody[0], (byte) STATUS_CKSUM_ERROR});
            return;
        }
        if (headerCount == 0 && c != MESSAGE_START) {
            return;
        }
        header[headerCount++] = (byte) c;
        if (headerCount < 5) {
            return;
        }
        int size = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        if (c != TOKEN || size == 0) {
            headerCount = 0;
            return;
        }
        body = new byte[size];
        bodyCount = 0;
    }

    private byte[] execute(byte[] cmd) {
        int id = cmd[0] & 0xFF;
        switch (id) {
            case 0x01: // CMD_SIGN_ON
                return concat(new byte[]{0x01, STATUS_CMD_OK, 8}, "STK500_2".getBytes());
            case 0x02: // CMD_SET_PARAMETER
                parameters[cmd[1] & 0xFF] = cmd[2];
                return ok(id);
            case 0x03: // CMD_GET_PARAMETER
                return new byte[]{0x03, STATUS_CMD_OK, parameters[cmd[1] & 0xFF]};
            case 0x06: // CMD_LOAD_ADDRESS, a word address; bit 31 only marks an extended address
                wordAddress = ((cmd[1] & 0x7F) << 24) | ((cmd[2] & 0xFF) << 16) | ((cmd[3] & 0xFF) << 8) | (cmd[4] & 0xFF);
                return ok(id);
            case 0x10: // CMD_ENTER_PROGMODE_ISP
            case 0x11: // CMD_LEAVE_PROGMODE_ISP
                return ok(id);
            case 0x12: // CMD_CHIP_ERASE_ISP
                Arrays.fill(flash, (byte) 0xFF);
                return ok(id);
            case 0x13: { // CMD_PROGRAM_FLASH_ISP: size, mode, delay, 3 commands, 2 poll values, data
                int n = ((cmd[1] & 0xFF) << 8) | (cmd[2] & 0xFF);
                int at = wordAddress * 2;
                if (at + n > FLASH_SIZE) {
                    return new byte[]{0x13, (byte) 0xC0};
                }
                System.arraycopy(cmd, 10, flash, at, n);
                wordAddress += n / 2;
                return ok(id);
            }
            case 0x14: { // CMD_READ_FLASH_ISP: size, read command
                int n = ((cmd[1] & 0xFF) << 8) | (cmd[2] & 0xFF);
                int at = wordAddress * 2;
                if (at + n > FLASH_SIZE) {
                    return new byte[]{0x14, (byte) 0xC0};
                }
                wordAddress += n / 2;
                return concat(new byte[]{0x14, STATUS_CMD_OK}, Arrays.copyOfRange(flash, at, at + n), new byte[]{STATUS_CMD_OK});
            }
            case 0x18: // CMD_READ_FUSE_ISP
            case 0x1A: // CMD_READ_LOCK_ISP
                return new byte[]{(byte) id, STATUS_CMD_OK, (byte) 0xFF, STATUS_CMD_OK};
            case 0x1B: // CMD_READ_SIGNATURE_ISP: return address, then the 4 ISP bytes, the 3rd an index
                return new byte[]{0x1B, STATUS_CMD_OK, SIGNATURE[Math.min(cmd[4] & 0x03, 2)], STATUS_CMD_OK};
            default:
                return new byte[]{(byte) id, (byte) STATUS_CMD_UNKNOWN};
        }
    }

    private void answer(byte seq, byte[] reply) {
        byte[] frame = concat(new byte[]{MESSAGE_START, seq, (byte) (reply.length >> 8), (byte) reply.length, TOKEN}, reply, new byte[1]);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum ^= frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        answers.write(frame, 0, frame.length);
        notifyAll();
    }

    private static byte[] ok(int id) {
        return new byte[]{(byte) id, STATUS_CMD_OK};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
