package belrovan.blogger

/**
 * File types that isDownloadableFile treats as downloads. Each entry is a regex matched anywhere
 * in the lowercased URL.
 */
val DOWNLOAD_FILE_TYPES = arrayOf(
    "\\.pdf\\b", "\\.docx?\\b", "\\.xlsx?\\b", "\\.pptx?\\b", "\\.odt\\b", "\\.txt\\b",
    "\\.zip\\b", "\\.rar\\b", "\\.7z\\b", "\\.tar\\b", "\\.gz\\b",
    "\\.jpe?g\\b", "\\.png\\b", "\\.gif\\b", "\\.bmp\\b", "\\.webp\\b",
    "\\.mp3\\b", "\\.wav\\b", "\\.ogg\\b", "\\.m4a\\b",
    "\\.mp4\\b", "\\.avi\\b", "\\.mkv\\b", "\\.3gp\\b", "\\.webm\\b",
    "\\.apk\\b"
)
