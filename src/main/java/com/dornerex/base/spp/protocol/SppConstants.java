/*
 * Holds the fixed values of the SPP protocol as public static fields grouped by a letter suffix,
 * plus one helper that builds a random character string and returns it after conversion by
 * BtUtils.stringToHexString. Each letter group has at least one four-character hex-digit string,
 * and most also carry a short code, while some add a byte or an int. Nothing here keeps state
 * between calls: the helper reads ALPHABET and builds its own Random each time it runs.
 */
package com.dornerex.base.spp.protocol;

import com.dornerex.base.utils.BtUtils;

import java.util.Random;

/**
 * SPP协议常量
 */
public class SppConstants {

    /**
     * Groups A to K each pair a short code with two strings; the short codes rise from 0x0a but
     * skip values such as 0x13, 0x15 and 0x16, so a code cannot be computed from a letter by
     * adding an offset.
     */
    public static final short SHORT_CODE_A = (short) 0x0a;
    public static final String STR_CODE_A0 = "1780";
    public static final String STR_CODE_A1 = "2300";

    public static final short SHORT_CODE_B = (short) 0x0b;
    public static final String STR_CODE_B0 = "1880";
    public static final String STR_CODE_B1 = "2400";

    public static final short SHORT_CODE_C = (short) 0x0c;
    public static final String STR_CODE_C0 = "1980";
    public static final String STR_CODE_C1 = "2500";

    public static final short SHORT_CODE_D = (short) 0x0d;
    public static final String STR_CODE_D0 = "1A80";
    public static final String STR_CODE_D1 = "2600";

    public static final short SHORT_CODE_E = (short) 0x0e;
    public static final String STR_CODE_E0 = "1B80";
    public static final String STR_CODE_E1 = "2700";

    public static final short SHORT_CODE_F = (short) 0x0f;
    public static final String STR_CODE_F0 = "1C80";
    public static final String STR_CODE_F1 = "2800";

    public static final short SHORT_CODE_G = (short) 0x10;
    public static final String STR_CODE_G0 = "1D80";
    public static final String STR_CODE_G1 = "2900";

    public static final short SHORT_CODE_H = (short) 0x11;
    public static final String STR_CODE_H0 = "1E80";
    public static final String STR_CODE_H1 = "2A00";

    public static final short SHORT_CODE_I = (short) 0x12;
    public static final String STR_CODE_I0 = "2080";
    public static final String STR_CODE_I1 = "2B00";

    public static final short SHORT_CODE_J = (short) 0x14;
    public static final String STR_CODE_J0 = "2180";
    public static final String STR_CODE_J1 = "2C00";

    public static final short SHORT_CODE_K = (short) 0x17;
    public static final String STR_CODE_K0 = "2280";
    public static final String STR_CODE_K1 = "2D00";

    /**
     * Group L has a short code and a single string, unlike the two-string groups before it.
     */
    public static final short SHORT_CODE_L = (short) 0x18;
    public static final String STR_CODE_L0 = "2380";

    /**
     * Groups M to T add a byte whose values run 0, 4, 1, 2, 3, 5, 6, 7, so the byte order does not
     * follow the letter order.
     */
    public static final short SHORT_CODE_M = (short) 0x19;
    public static final String STR_CODE_M0 = "2480";
    public static final byte BYTE_CODE_M1 =  (byte) 0;

    public static final short SHORT_CODE_N = (short) 0x1a;
    public static final String STR_CODE_N0 = "2580";
    public static final byte BYTE_CODE_N1 =  (byte) 0x04;

    public static final short SHORT_CODE_O = (short) 0x1b;
    public static final String STR_CODE_O0 = "2680";
    public static final byte BYTE_CODE_O1 =  (byte) 0x01;

    public static final short SHORT_CODE_P = (short) 0x1c;
    public static final String STR_CODE_P0 = "2780";
    public static final byte BYTE_CODE_P1 =  (byte) 0x02;

    public static final short SHORT_CODE_Q = (short) 0x1d;
    public static final String STR_CODE_Q0 = "2880";
    public static final byte BYTE_CODE_Q1 =  (byte) 0x03;

    public static final short SHORT_CODE_R = (short) 0x1e;
    public static final String STR_CODE_R0 = "2980";
    public static final byte BYTE_CODE_R1 =  (byte) 0x05;

    public static final short SHORT_CODE_S = (short) 0x20;
    public static final String STR_CODE_S0 = "2A80";
    public static final byte BYTE_CODE_S1 =  (byte) 0x06;

    public static final short SHORT_CODE_T = (short) 0x21;
    public static final String STR_CODE_T0 = "2B80";
    public static final byte BYTE_CODE_T1 =  (byte) 0x07;

    /**
     * Groups U to Z carry a plain int instead of a byte (17, 80, 60, 20, 16, 1); from W on, the
     * first string restarts at 0100.
     */
    public static final short SHORT_CODE_U = (short) 0x22;
    public static final String STR_CODE_U0 = "2C80";
    public static final int  INT_VALUE_U1 = 17;

    public static final short SHORT_CODE_V = (short) 0x23;
    public static final String STR_CODE_V0 = "2D80";
    public static final int  INT_VALUE_V1 = 80;

    public static final short SHORT_CODE_W = (short) 0x24;
    public static final String STR_CODE_W0 = "0100";
    public static final int  INT_VALUE_W1 = 60;

    public static final short SHORT_CODE_X = (short) 0x25;
    public static final String STR_CODE_X0 = "0200";
    public static final int  INT_VALUE_X1 = 20;

    public static final short SHORT_CODE_Y = (short) 0x26;
    public static final String STR_CODE_Y0 = "0300";
    public static final int  INT_VALUE_Y1 = 16;

    public static final short SHORT_CODE_Z = (short) 0x27;
    public static final String STR_CODE_Z0 = "0400";
    public static final int  INT_VALUE_Z1 = 1;

    /**
     * Holds 62 characters: 26 upper case, 26 lower case and 10 digits. randomHexString draws its
     * indexes from chars.length, so changing this text changes the draw range with it.
     */
    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Groups a and b follow the U to Z shape of a short code, one string and an int.
     */
    public static final short SHORT_CODE_a0 = (short) 0x28;
    public static final String STR_CODE_a1 = "0500";
    public static final int  INT_VALUE_a2 = 2;

    public static final short SHORT_CODE_b0 = (short) 0x29;
    public static final String STR_CODE_b1 = "0600";
    public static final int  INT_VALUE_b2 = 1;

    /**
     * Groups c and d add a byte code in front. BYTE_CODE_c is 0x0a, the same value as
     * SHORT_CODE_A, so values repeat across the byte and short families and only the field name
     * tells them apart.
     */
    public static final byte BYTE_CODE_c = (byte) 0x0a;
    public static final short SHORT_CODE_c0 = (short) 0x2a;
    public static final String STR_CODE_c1 = "0700";
    public static final int  INT_VALUE_c2 = 2;

    public static final byte BYTE_CODE_d = (byte) 0x0b;
    public static final short SHORT_CODE_d0 = (short) 0x2b;
    public static final String STR_CODE_d1 = "0800";
    public static final int  INT_VALUE_d2 = 3;

    /**
     * Groups e and f keep the byte and short codes but carry no int.
     */
    public static final byte BYTE_CODE_e = (byte) 0x0c;
    public static final short SHORT_CODE_e0 = (short) 0x2c;
    public static final String STR_CODE_e1 = "0900";

    public static final byte BYTE_CODE_f = (byte) 0x0d;
    public static final short SHORT_CODE_f0 = (short) 0x2d;
    public static final String STR_CODE_f1 = "0A00";

    /**
     * Groups g to p hold a byte plus two strings, the first ending in 80 and the second in 00.
     */
    public static final byte BYTE_CODE_g = (byte) 0x0e;
    public static final String STR_CODE_g0 = "0180";
    public static final String STR_CODE_g1 = "0B00";

    /**
     * Casting 0xff to byte gives -1, and 0xef, 0xdf, 0xe0, 0xa0, 0xb0 and 0xc0 likewise become
     * -17, -33, -32, -96, -80 and -64. A byte compared with an int literal such as 0xff only
     * matches after masking the byte with & 0xff.
     */
    public static final byte BYTE_CODE_h = (byte) 0xff;
    public static final String STR_CODE_h0 = "0280";
    public static final String STR_CODE_h1 = "0C00";

    public static final byte BYTE_CODE_i = (byte) 0xef;
    public static final String STR_CODE_i0 = "0380";
    public static final String STR_CODE_i1 = "0D00";

    public static final byte BYTE_CODE_j = (byte) 0xdf;
    public static final String STR_CODE_j0 = "0480";
    public static final String STR_CODE_j1 = "0E00";

    public static final byte BYTE_CODE_k = (byte) 0x1a;
    public static final String STR_CODE_k0 = "0580";
    public static final String STR_CODE_k1 = "0F00";

    public static final byte BYTE_CODE_l = (byte) 0xe0;
    public static final String STR_CODE_l0 = "0680";
    public static final String STR_CODE_l1 = "1000";

    public static final byte BYTE_CODE_m = (byte) 0xa0;
    public static final String STR_CODE_m0 = "0780";
    public static final String STR_CODE_m1 = "1100";

    public static final byte BYTE_CODE_n = (byte) 0xb0;
    public static final String STR_CODE_n0 = "0880";
    public static final String STR_CODE_n1 = "1200";

    public static final byte BYTE_CODE_o = (byte) 0xc0;
    public static final String STR_CODE_o0 = "0980";
    public static final String STR_CODE_o1 = "1300";

    public static final byte BYTE_CODE_p = (byte) 0x0f;
    public static final String STR_CODE_p0 = "0A80";
    public static final String STR_CODE_p1 = "1400";

    /**
     * Group q has only the two strings, with no byte or short code.
     */
    public static final String STR_CODE_q0 = "0B80";
    public static final String STR_CODE_q1 = "1700";

    /**
     * Groups r to z use small short codes 1 through 9, which overlap none of the short codes from
     * 0x0a upward defined above.
     */
    public static final short SHORT_CODE_r = (short) 1;
    public static final String STR_CODE_r0 = "0C80";
    public static final String STR_CODE_r1 = "1800";

    public static final short SHORT_CODE_s = (short) 2;
    public static final String STR_CODE_s0 = "0D80";
    public static final String STR_CODE_s1 = "1900";

    public static final short SHORT_CODE_t = (short) 3;
    public static final String STR_CODE_t0 = "0E80";
    public static final String STR_CODE_t1 = "1A00";

    public static final short SHORT_CODE_u = (short) 4;
    public static final String STR_CODE_u0 = "0F80";
    public static final String STR_CODE_u1 = "1B00";

    public static final short SHORT_CODE_v = (short) 5;
    public static final String STR_CODE_v0 = "1080";
    public static final String STR_CODE_v1 = "1C00";

    public static final short SHORT_CODE_w = (short) 6;
    public static final String STR_CODE_w0 = "1180";
    public static final String STR_CODE_w1 = "1E00";

    public static final short SHORT_CODE_x = (short) 7;
    public static final String STR_CODE_x0 = "1280";
    public static final String STR_CODE_x1 = "2000";

    public static final short SHORT_CODE_y = (short) 8;
    public static final String STR_CODE_y0 = "1480";
    public static final String STR_CODE_y1 = "2100";

    public static final short SHORT_CODE_z = (short) 9;
    public static final String STR_CODE_z0 = "1580";
    public static final String STR_CODE_z1 = "2200";


    /**
     * Fifteen bytes counting 1 through 15 in order, so index i holds i + 1, and none of them turns
     * negative as a signed byte.
     */
    public static final byte[] BYTE_SEQUENCE = new byte[]{0x1,0x2,(byte)0x3,0x4,0x5,
    0x6,0x7,0x8,0x9,0xa,0xb,0xc,0xd,0xe,0xf};

    /**
     * This is the largest value a signed short holds, and casting one more, 32768, to short gives
     * -32768.
     */
    public static final short SHORT_MAX = 0x7FFF;//32767;

    /**
     * It is kept as an int because 65535 does not fit in a short. As a mask it reads a short's
     * bits as unsigned, for example (short) -1 & 0xFFFF gives 65535.
     */
    public static final int INT_UNSIGNED_SHORT_MAX = 0xFFFF;//65535;

    /**
     * 随机码生成（包含数字和字母，及其组合），返回其十六进制字符串
     */
    public static String randomHexString(int length) {
        // Each call copies ALPHABET into a fresh array, and its length of 62 bounds every draw.
        char[] chars = ALPHABET.toCharArray();
        // Random with a fixed seed repeats its sequence, so two calls in the same millisecond with
        // the same length produce the same characters.
        long seed = System.currentTimeMillis();
        Random random = new Random(seed);
        StringBuffer buf = new StringBuffer();
        // The length counts characters drawn before conversion, not digits of the returned string,
        // and a length of zero or less skips the loop. For example, length 3 with draws 0, 26 and
        // 52 builds Aa0.
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, so every draw is a valid index into chars.
            buf.append(chars[random.nextInt(chars.length)]);
        }
        // The drawn characters go to BtUtils.stringToHexString, and its result is returned as is.
        return BtUtils.stringToHexString(buf.toString());
    }
}
