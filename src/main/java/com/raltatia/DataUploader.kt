package com.raltatia

/**
 * Sends result data to the results API.
 */
interface DataUploader {
    fun upload(url: String, data: ByteArray, headers: Map<String, String>, attempt: Int)

    fun setListener(listener: Listener)

    /** Told of the bytes written so far and of the outcome of each upload. */
    interface Listener {
        fun onProgress(written: Int, total: Int)

        fun onResult(result: UploadResult)
    }
}
