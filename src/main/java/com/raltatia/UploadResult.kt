package com.raltatia

/**
 * The outcome of one [DataUploader.upload].
 */
sealed class UploadResult {
    class Success : UploadResult()

    /** The server could not be reached, after the retries the uploader allows. */
    object ConnectionFailed : UploadResult()

    class Failed(@JvmField val exception: Exception) : UploadResult()
}
