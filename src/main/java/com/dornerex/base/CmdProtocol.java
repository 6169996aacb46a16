/*
 * Builds the device's command frames in two forms and reads binary ones back. A binary frame is a
 * 12-byte header of three little-endian floats (head, command, data length) followed by the data;
 * CmdPacket writes it and readPacket parses it, while buildPacket makes a separate 8-byte frame.
 * Hex-string commands are filled into templates with random fields from randomHexString and floats
 * from toLittleEndianHex. buildIndexCmd carries digits between calls in two static fields, shared
 * by every caller until reset is passed.
 */
package com.dornerex.base;

import com.dornerex.base.entity.devkit.CmdBean;
import com.dornerex.base.utils.ArrayUtils;
import com.dornerex.base.utils.BtUtils;
import com.dornerex.base.utils.LogUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Random;

public class CmdProtocol {

    public static final int CODE_161 = 0xa1;
    public static final int CODE_162 = 0xa2;
    public static final int CODE_174 = 0xae;

    public static final String HEAD_AF = "AF000000";
    public static final byte HEAD_BYTE = (byte) 0xd0;
    public final static byte CMD_BASIC_INFO = 0x10;
    public final static byte CMD_APP_VIEW_LIST = 0x11;
    public final static byte CMD_SET_APP_VIEW = 0x12;
    public final static byte CMD_WEATHER = 0x13;
    public final static byte CMD_F = 0x14;
    public final static byte CMD_G = 0x15;
    public final static byte CMD_H = 0x20;
    public final static byte CMD_I = 0x21;
    public final static byte CMD_J = 0x22;
    public final static byte CMD_K = 0x23;
    public final static byte CMD_L = 0x24;
    public final static byte CMD_M = 0x25;
    public final static byte CMD_N = 0x30;
    public final static byte CMD_O = 0x31;

    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    public static final String DEVICE_CODE = "D00130";

    public static final String SUB_TYPE_02 = "02";
    public static final String SUB_TYPE_03 = "03";

    public static final String PREFIX_E0 = "E0";
    public static final String CMD_E0_FULL = "E0010000FEFE020000000000";

    public static final String FORMAT_VALUE = "E001%s%s00%s%s00%s";

    public static final String FORMAT_DD_VALUE = "E001%s%s00DD0000%s";

    public static final String SUFFIX_00 = "00";
    public static final String RESERVED_00 = "00";
    public static final String SUFFIX_01 = "01";

    private static String lastSecondHex = "0";
    private static String lastFirstHex = "0";


    public static class CmdPacket {
        private final String className = CmdPacket.class.getSimpleName();
        public byte cmd;
        public byte[] data = null;
        public short dataLength;
        public byte[] encoded = null;
        ByteBuffer buffer = null;

        /**
         * Each header value is widened to a float and stored as 4 little-endian bytes, which makes
         * the 12-byte header; HEAD_BYTE, (byte) 0xd0, is -48 and goes out as -48.0f. The buffer is
         * kept in a field so the frame is built once, and null data leaves both buffer and encoded
         * null.
         */
        private byte[] buildEncoded() {
            if (data == null) {
                return null;
            }
            if (buffer == null) {
                buffer = ByteBuffer.allocate(12 + data.length);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.putFloat(HEAD_BYTE);
                buffer.putFloat(cmd);
                // A data length over 32767 has already wrapped in the short, so 40000 is stored as
                // -25536.0f and readers must mask it back to 16 bits, as readPacket does.
                buffer.putFloat(dataLength);
                buffer.put(data);
                ((Buffer) buffer).flip();
            }
            return buffer.array();
        }

        public void logPacket() {
            if (buffer != null) {
                int head = (int) buffer.getFloat() & 0x00ff;
                int command = (int) buffer.getFloat() & 0x00ff;
                int length = (int) buffer.getFloat() & 0x0000ffff;
                ((Buffer) buffer).flip();
                LogUtils.logBlueTooth("total len:0x" + Integer.toHexString(buffer.array().length) + " head: 0x" + Integer.toHexString(head) + " cmd:0x" + Integer.toHexString(command) + "  data len:0x" + Integer.toHexString(length));
            }
        }


        public CmdPacket(byte cmd, byte[] data) {
            this.cmd = cmd;
            this.data = data;
            this.dataLength = (short) (data == null ? 0 : data.length);
            this.encoded = buildEncoded();
        }
    }


    /**
     * Reads one frame as CmdPacket writes it: the 12-byte header, then the header's length of data.
     * A head other than HEAD_BYTE, like the end of the stream, is an IOException.
     */
    public static CmdPacket readPacket(DataInputStream in) throws IOException {
        byte[] header = new byte[12];
        in.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        byte head = (byte) (int) buffer.getFloat();
        byte cmd = (byte) (int) buffer.getFloat();
        // The length was written from a short, so lengths over 32767 arrive negative.
        int length = (int) buffer.getFloat() & 0xffff;
        // The check runs only after all 12 header bytes are consumed, so a bad frame has already
        // been read off the stream.
        if (head != HEAD_BYTE) {
            throw new IOException("frame head 0x" + Integer.toHexString(head & 0xff));
        }
        byte[] data = new byte[length];
        in.readFully(data);
        return new CmdPacket(cmd, data);
    }

    public static byte[] buildPacket(int cmd, int classType, int pageId) {
        // Only five bytes are written into eight, so the last three stay zero: cmd 0x10, class 2,
        // page 3 gives 10 00 00 02 03 00 00 00. Each int is cut to its low 8 bits.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) cmd);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) classType);
        buffer.put((byte) pageId);
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    public static String buildIndexCmd(boolean reset, int index) {
        if (reset) {
            lastFirstHex = "0";
            lastSecondHex = "0";
        }
        String secondHex;
        String firstHex;
        // A multiple of 8 sets the high digit to index / 8 and the low digit to 0; any other index
        // doubles its remainder into the low digit and reuses the previous high digit. After a
        // reset, index 8 gives "E0050001000020000000", and a following index 11 keeps high digit 1
        // with low digit 6.
        int firstIndex = index % 8;
        if (firstIndex == 0) {
            firstHex = "0";
            secondHex = Integer.toHexString(index / 8);
        } else {
            firstHex = Integer.toHexString(firstIndex * 2);
            secondHex = lastSecondHex;
        }
        lastFirstHex = firstHex;
        lastSecondHex = secondHex;
        LogUtils.logBlueTooth("First:" + firstHex + " Second:" + secondHex + " Index:" + index);
        // A two-digit high value, set by an index from 128 to 2047, drops one padding zero so the
        // command keeps its 20-character length.
        if (lastSecondHex.length() == 2) {
            return String.format("E005%s0%s000020000000", firstHex, secondHex);
        }
        return String.format("E005%s00%s000020000000", firstHex, secondHex);
    }

    public static String buildFloatCmd(final String cmd_type, final int position, final float value) {
        final String positionHex =BtUtils.intToHex(position);
        String floatHex = toLittleEndianHex(Integer.toHexString(Float.floatToIntBits(value)), 4);
        return String.format(FORMAT_VALUE,randomHexString(BtConstants.TYPE_H),randomHexString(BtConstants.TYPE_H),cmd_type,positionHex,floatHex);
    }

    public static String buildCmdList(String head, List<CmdBean> cmdBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(head);
        stringBuilder.append(SUFFIX_01);
        stringBuilder.append(randomHexString(BtConstants.TYPE_H));
        stringBuilder.append(randomHexString(BtConstants.TYPE_H));
        // Each bean appends page, code, hex index, ext and its little-endian float, in that order,
        // after the head, "01" and two random fields; an empty list yields just that prefix.
        for (CmdBean cmdBean : cmdBeans) {
            stringBuilder.append(cmdBean.cmd_page);
            stringBuilder.append(cmdBean.cmd_code);
            stringBuilder.append(BtUtils.intToHex(cmdBean.index));
            stringBuilder.append(cmdBean.ext);
            stringBuilder.append(toLittleEndianHex(Integer.toHexString(Float.floatToIntBits(cmdBean.value)), 4));
        }
        return stringBuilder.toString();
    }

    public static String buildDdCmd(float value) {
        String floatHex = toLittleEndianHex(Integer.toHexString(Float.floatToIntBits(value)), 4);
        return String.format(FORMAT_DD_VALUE, randomHexString(BtConstants.TYPE_H), randomHexString(BtConstants.TYPE_H), floatHex);
    }

    private static String randomHexString(int len) {
        char[] aChar = ALPHABET.toCharArray();
        long now = System.currentTimeMillis();
        // A new Random seeded with the current millisecond is made on each call, so calls within
        // the same millisecond, such as the two back-to-back calls in each builder, return the
        // same string.
        Random random = new Random(now);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            stringBuffer.append(aChar[random.nextInt(aChar.length)]);
        }
        return BtUtils.stringToHexString(stringBuffer.toString());
    }

    /**
     * 转小端模式
     *
     * @param src 大端模式hex字符串
     * @param n   字节长度
     */
    private static String toLittleEndianHex(String src, int n) {
        StringBuilder builder = new StringBuilder();
        // The hex is left-padded to n bytes before the byte pairs are reversed, so 1.0f's
        // "3f800000" becomes "0000803f", 0.0f's "0" becomes "00000000", and "3f8" becomes
        // "000003f8" and then "f8030000".
        for (int index = 0; index < (n * 2 - src.length()); index++) {
            builder.append("0");
        }
        builder.append(src);
        String[] split = new String[builder.length() / 2];
        for (int index = 0; index < split.length; index++) {
            split[index] = builder.substring(index * 2, index * 2 + 2);
        }
        split = ArrayUtils.reverse(split);
        builder = new StringBuilder();
        for (String s : split) {
            builder.append(s);
        }
        return builder.toString();
    }
}
