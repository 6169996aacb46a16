/*
 * Checks MD5Utils against well-known MD5 digests of "abc", the empty input and "message digest" in
 * lower- and upper-case hex, taken from strings, bytes and files. It also checks that null input,
 * an empty path or a missing file gives null.
 */
package com.obralia.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MD5UtilsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val abc = "900150983cd24fb0d6963f7d28e17f72"

    @Test
    fun stringsBytesAndFilesGiveTheirKnownDigest() {
        assertEquals(abc, MD5Utils.md5("abc"))
        assertEquals(abc.uppercase(), MD5Utils.md5Upper("abc"))
        // Empty bytes still have a digest, unlike an empty path, which gives null.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.md5(ByteArray(0)))
        assertEquals("F96B697D7CB7938D525A2F31AAF161D0", MD5Utils.md5Upper("message digest".toByteArray()))
        val file = tmp.newFile().apply { writeText("abc") }
        assertEquals(abc, MD5Utils.getFileMD5ToHexString(file.path))
        // getFileMD5 gives the raw digest bytes, which toHexString must turn into the same
        // lowercase hex.
        assertEquals(abc, ConvertUtils.toHexString(MD5Utils.getFileMD5(file)))
    }

    @Test
    fun nullEmptyOrMissingInputGivesNull() {
        assertNull(MD5Utils.md5(null as String?))
        assertNull(MD5Utils.md5Upper(null as ByteArray?))
        assertNull(MD5Utils.getFileMD5(""))
        assertNull(MD5Utils.getFileMD5ToHexString(null as String?))
        assertNull(MD5Utils.getFileMD5ToHexString(tmp.root.resolve("missing").path))
    }
}
