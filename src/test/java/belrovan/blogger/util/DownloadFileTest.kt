/*
 * Checks isDownloadableFile and getFileName on plain strings, without Android.
 */
package belrovan.blogger.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DownloadFileTest {

    @Test
    fun isDownloadableFileMatchesFileTypesOnly() {
        // Upper case and a trailing query do not stop a match, and an .html page is no download.
        assertTrue(isDownloadableFile("x/Docs/A.PDF?v=1"))
        assertTrue(isDownloadableFile("https://example.com/app.apk"))
        assertFalse(isDownloadableFile("https://example.com/blog/post.html"))
    }

    @Test
    fun getFileNameTakesTheLastPathPart() {
        // The result is the last path part, lowercased and without its query; a trailing slash
        // gives "", and a name with no slash gives digits only.
        assertEquals("a.pdf", getFileName("x/Docs/A.PDF?v=1"))
        assertEquals("", getFileName("https://example.com/files/"))
        assertTrue(getFileName("report.pdf").all { it.isDigit() })
    }
}
