/*
 * Shared constants for the Bluetooth layer: timeouts and a retry limit, result codes, direction
 * strings, several groups of int type codes and byte flags, and the serial-port UUID. Values
 * repeat across groups (TYPE_F, TYPE_I and TYPE_M are all 2, as is FLAG_P), so a raw number alone
 * does not tell which constant produced it.
 */
package com.dornerex.base;

import java.util.UUID;

public class BtConstants {

    public static final int TIMEOUT_SECONDS = 5;
    public static final int CONNECT_TIMEOUT_SECONDS = 15;
    public static final int READ_TIMEOUT_SECONDS = 15;
    public static final int MAX_RETRY_COUNT = 40;
    public static final int FRAME_WIDTH_CODE = 200;
    public static final int FRAME_HEIGHT_CODE = 201;
    public static final int CMD_RESULT_OK = 406;
    public static final int CMD_RESULT_BUSY = 407;


    public static final String DIRECTION_UP = "up";
    public static final String DIRECTION_UP_EX = "upex";

    public static final int CODE_B = 110;
    public static final int CODE_C = 111;
    public static final int CODE_D = 112;

    public static final int TYPE_E = 0;
    public static final int TYPE_F = 2;
    public static final int TYPE_G = 3;

    /**
     * CmdProtocol passes TYPE_H as the character count to randomHexString, so each random field in
     * its hex commands comes from one alphabet character.
     */
    public static final int TYPE_H = 1;
    public static final int TYPE_I = 2;
    public static final int TYPE_J = 3;
    public static final int TYPE_K = 4;
    public static final int TYPE_L = 5;

    public static final int TYPE_M = 2;

    public static final byte FLAG_N = 4;
    public static final byte FLAG_O = 3;

    public static final byte FLAG_P = 2;
    public static final byte FLAG_Q = 5;

    public static final byte FLAG_R = 6;
    public static final byte FLAG_S = 7;
    public static final byte FLAG_T = 1;


    public static final int RESP_U = 400;
    public static final int RESP_V = 401;
    public static final int RESP_W = 402;
    public static final int RESP_X = 403;
    public static final int RESP_Y = 404;
    public static final int RESP_Z = 405;

    // SPP UUID
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
