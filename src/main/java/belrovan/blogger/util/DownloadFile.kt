/*
 * Decides from a URL whether it points at a downloadable file type and turns a URL into a file
 * name.
 */
package belrovan.blogger.util

import belrovan.blogger.DOWNLOAD_FILE_TYPES

/**
 * Each DOWNLOAD_FILE_TYPES entry is compiled as a regex and searched for in the lowercased URL,
 * and the first hit returns true.
 */
fun isDownloadableFile(url: String): Boolean {
    url.toLowerCase().let { lowerUrl ->
        repeat(DOWNLOAD_FILE_TYPES.size) { index ->
            if (DOWNLOAD_FILE_TYPES[index].toRegex().containsMatchIn(lowerUrl)) {
                return true
            }
        }
    }
    return false
}

/**
 * Drops the query, lowercases, then keeps what follows the last slash, so "a/B.PDF?x=1" gives
 * "b.pdf". With no slash, the current epoch milliseconds become the name.
 */
fun getFileName(url: String): String {
    var url = url
    val queryStart = url.indexOf("?")

    if (queryStart > -1)
        url = url.substring(0, queryStart)

    url = url.toLowerCase()
    val fileName: String

    val end = url.lastIndexOf("/")
    if (end > -1)
        fileName = url.substring(end + 1, url.length)
    else
        fileName = System.currentTimeMillis().toString()

    return fileName
}
