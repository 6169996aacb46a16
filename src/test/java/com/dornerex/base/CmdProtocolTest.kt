/*
 * Pins CmdProtocol's byte and hex encodings: the packet layout, the index command that keeps state
 * between calls, and the float and list commands whose random field is drawn from
 * CmdProtocol.ALPHABET. Expected hex strings are compared whole. The random part is matched by a
 * regex group and checked character by character in assertCmd.
 */
package com.dornerex.base

import com.dornerex.base.entity.devkit.CmdBean
import com.dornerex.base.spp.protocol.SppConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class CmdProtocolTest {
    /** Matches [pattern], whose one group must be alphabet characters, each as two hex digits. */
    private fun assertCmd(pattern: String, cmd: String) {
        // The whole command must match, and the first group holds the random part.
        val random = Regex(pattern).matchEntire(cmd)!!.groupValues[1]
        // Each pair of hex digits is one character code, and that character must be in the
        // alphabet.
        assertTrue(cmd, random.chunked(2).all { it.toInt(16).toChar() in CmdProtocol.ALPHABET })
    }

    @Test
    fun packetIsThreeLittleEndianFloatsThenData() {
        val packet = CmdProtocol.CmdPacket(CmdProtocol.CMD_BASIC_INFO, byteArrayOf(1, 2, 3))
        // Logging twice must leave the encoded bytes checked below unchanged.
        packet.logPacket()
        packet.logPacket()
        val buf = ByteBuffer.wrap(packet.encoded).order(ByteOrder.LITTLE_ENDIAN)
        // Three 4-byte floats plus three data bytes make 15 bytes.
        assertEquals(15, packet.encoded.size)
        assertEquals(listOf(-48f, 16f, 3f), List(3) { buf.float })
        assertEquals(listOf<Byte>(1, 2, 3), List(3) { buf.get() })

        val empty = CmdProtocol.CmdPacket(CmdProtocol.CMD_APP_VIEW_LIST, null)
        // Without data, no encoding is built and the length is 0.
        assertNull(empty.encoded)
        assertEquals(0, empty.dataLength.toInt())
        // Only the low byte of 0x1A5 survives, as 0xA5, and 7 ends the packet as a little-endian
        // int.
        assertArrayEquals(byteArrayOf(0xA5.toByte(), 0, 0, 2, 7, 0, 0, 0), CmdProtocol.buildPacket(0x1A5, 0x102, 7))
    }

    @Test
    fun indexCommandKeepsItsSecondFieldAcrossCallsUntilReset() {
        // Later expectations depend on earlier calls, so these calls must stay in this order.
        assertEquals("E0050001000020000000", CmdProtocol.buildIndexCmd(true, 8))
        assertEquals("E0056001000020000000", CmdProtocol.buildIndexCmd(false, 11))
        assertEquals("E0056000000020000000", CmdProtocol.buildIndexCmd(true, 3))
        assertEquals("E0050010000020000000", CmdProtocol.buildIndexCmd(false, 128))
        assertEquals("E005e010000020000000", CmdProtocol.buildIndexCmd(false, 135))
    }

    @Test
    fun floatCommandsCarryTwoRandomFieldsAndTheValueLittleEndian() {
        // After the random field come 00, the key, a one-byte count and the float in little-endian
        // hex. So 1.0f ends in 0000803f and -2.5f ends in 000020c0.
        assertCmd("E001(\\p{XDigit}{4})000A03000000803f", CmdProtocol.buildFloatCmd("0A", 3, 1.0f))
        assertCmd("E001(\\p{XDigit}{4})00DD0000000020c0", CmdProtocol.buildDdCmd(-2.5f))
        assertCmd("(\\p{XDigit}{6})", SppConstants.randomHexString(3))
        assertEquals("", SppConstants.randomHexString(0))
    }

    @Test
    fun commandListAppendsEachEntryAfterHeadAndRandomFields() {
        // The third field is written as 0A for 10 but as 0100 for 256. Float.MIN_VALUE becomes
        // 01000000.
        val list = listOf(CmdBean("01", "02", 10, "00", 1.0f), CmdBean("03", "04", 256, "FF", Float.MIN_VALUE))
        assertCmd("E001(\\p{XDigit}{4})01020A000000803f03040100FF01000000",
            CmdProtocol.buildCmdList("E0", list))
        // An empty list yields only the head and the random field.
        assertCmd("E001(\\p{XDigit}{4})", CmdProtocol.buildCmdList("E0", emptyList()))
    }
}
