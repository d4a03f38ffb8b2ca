/*
 * Builds command frames and checks reply frames for the box protocol. Each builder writes
 * length-prefixed strings and raw bytes into a buffer, then frame adds the header, cmd, length and
 * the XOR checksum. Both parsers first pass through replyData, which checks the frame with the
 * same checksum routine before any data byte is read.
 */
package com.fenrovex.rentcarall.util.car;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 车载盒子蓝牙协议：组命令帧、解析应答帧。
 *
 * 帧格式（两个方向相同）：0xAA | cmd | len | data[len] | sum，sum = cmd、len 及 data 各字节的异或。
 * 字符串字段为 长度1字节 + ASCII 内容。
 * 手机 -> 盒子：
 *   0x01 开关门  data = terminal, cardNo, 动作(0x00 开锁 / 0x01 落锁)
 *   0x02 启停    data = terminal, 代码(0x01 点火 / 0x03 还车熄火 / 0x04 临停熄火)
 *   0x03 点名    data = terminal, 查询项...(0x00 车辆状态 / 0x01 行驶状态)
 * 盒子 -> 手机：cmd = 请求 cmd | 0x80，data[0] = 结果(0x00 成功，其它失败)；
 *   点名应答 0x83 在结果后按查询项依次给出：
 *   0x00 充电状态 点火 车门 中控锁（各1字节），0x01 车速（1字节，km/h）
 */
public class AnalysisUtils {
    private static final byte HEAD = (byte) 0xAA;
    private static final byte CMD_DOOR = 0x01;
    private static final byte CMD_RUN_STOP = 0x02;
    private static final byte CMD_ROLL_CALL = 0x03;
    private static final byte ITEM_STATE = 0x00;
    private static final byte ITEM_RUN = 0x01;

    /**
     * 开门(0x00) / 锁门(0x01)
     */
    public static byte[] parseOpenDoor(String terminal, String cardNo, byte action) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        putString(data, terminal);
        putString(data, cardNo);
        // write(int) keeps only the low 8 bits.
        data.write(action);
        return frame(CMD_DOOR, data.toByteArray());
    }

    /**
     * 点火(0x01) / 还车熄火(0x03) / 临停熄火(0x04)
     */
    public static byte[] parseRunStop(String terminal, byte code) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        putString(data, terminal);
        data.write(code);
        return frame(CMD_RUN_STOP, data.toByteArray());
    }

    /**
     * 点名：查询车辆状态，items 为查询项
     */
    public static byte[] parseRollCall(String terminal, byte[] items) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        putString(data, terminal);
        // items must be non-null; each byte is a query item id.
        data.write(items, 0, items.length);
        return frame(CMD_ROLL_CALL, data.toByteArray());
    }

    /**
     * 应答是否为有效的成功应答
     */
    public static boolean analyseAck(byte[] reply) {
        byte[] data = replyData(reply);
        // Any valid reply with a first data byte of 0 counts as success, whichever cmd it carries.
        return data != null && data.length > 0 && data[0] == 0x00;
    }

    /**
     * 解析点名应答，无效时返回 null
     */
    public static Gps analyseGps(byte[] reply) {
        byte[] data = replyData(reply);
        // reply[1] can be read safely because a non-null data means the frame had at least 4
        // bytes.
        if (data == null || reply[1] != (byte) (CMD_ROLL_CALL | 0x80) || data.length == 0 || data[0] != 0x00) {
            return null;
        }
        Gps gps = new Gps();
        int i = 1;
        // For data 00 00 01 01 00 01 01 28: result 0, state item gives charge 1, acc 1, door 0,
        // lock 1, then the run item gives speed 40. An unknown id or a truncated item gives null,
        // and items left out stay 0.
        while (i < data.length) {
            if (data[i] == ITEM_STATE && i + 4 < data.length) {
                gps.setChargeS(data[i + 1] & 0xFF);
                gps.setAcc(data[i + 2] & 0xFF);
                gps.setDoor(data[i + 3] & 0xFF);
                gps.setCenterLock(data[i + 4] & 0xFF);
                i += 5;
            } else if (data[i] == ITEM_RUN && i + 1 < data.length) {
                gps.setSpeed(data[i + 1] & 0xFF);
                i += 2;
            } else {
                return null;
            }
        }
        return gps;
    }

    private static void putString(ByteArrayOutputStream out, String s) {
        // Null becomes an empty field of length 0; US-ASCII replaces unmappable characters with
        // '?'; more than 255 bytes wraps the length byte.
        byte[] b = (s == null ? "" : s).getBytes(Charset.forName("US-ASCII"));
        out.write(b.length);
        out.write(b, 0, b.length);
    }

    private static byte[] frame(byte cmd, byte[] data) {
        byte[] f = new byte[data.length + 4];
        f[0] = HEAD;
        f[1] = cmd;
        // The length byte holds only the low 8 bits of the data length.
        f[2] = (byte) data.length;
        System.arraycopy(data, 0, f, 3, data.length);
        // The checksum runs over the array while its last byte is still 0, and the loop excludes
        // that byte.
        f[f.length - 1] = checksum(f);
        return f;
    }

    private static byte checksum(byte[] f) {
        byte sum = 0;
        // Covers cmd, len and data; for example cmd 02, len 01, data 03 gives 02^01^03 = 00.
        for (int i = 1; i < f.length - 1; i++) {
            sum ^= f[i];
        }
        return sum;
    }

    /**
     * 校验应答帧（帧头、应答标志、长度、校验和），返回 data，无效返回 null
     */
    private static byte[] replyData(byte[] reply) {
        // A reply needs the 0x80 flag in cmd and a length byte equal to the total minus 4. For
        // example AA 82 01 00 83 passes, since 82^01^00 = 83.
        if (reply == null || reply.length < 4 || reply[0] != HEAD || (reply[1] & 0x80) == 0
                || (reply[2] & 0xFF) != reply.length - 4 || checksum(reply) != reply[reply.length - 1]) {
            return null;
        }
        // Only the data bytes are copied out, without header, cmd, length or checksum.
        byte[] data = new byte[reply.length - 4];
        System.arraycopy(reply, 3, data, 0, data.length);
        return data;
    }
}
