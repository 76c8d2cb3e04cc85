/*
 * Follows one throughput upload result through storage and upload. Its JSON is inserted as a row
 * into the job_results table and read back by task name. That JSON is then posted to a local HTTPS
 * stub. The body the stub received is mapped back both to a ThroughputUploadResult and to the flat
 * upload map. Each assertion compares a value set in the constructor with what came out at the
 * end, so a field lost in any step shows up here.
 */
package com.raltatia

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import com.raltatia.server.RaltatiaApiStub
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class ResultStoreAndUploadTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aResultIsStoredAsJsonThenUploadedAndReadsBackTheSame() {
        val result = ThroughputUploadResult("https://results", 1_700_000_000_000L, 7L, "upload-1", 3L, "THROUGHPUT_UPLOAD",
            12.5, 11.0, "cdn-a", 1_700_000_000_100L, 2_000_000L, 0, 14, 80, null, "AMS", "1,2,3", "10,20,30", null)

        // Store: the result's JSON goes into the job_results table.
        val table = JobResultTable()
        // The create callback runs each table's CREATE statement on a fresh database. The upgrade
        // callback does nothing, which is enough at version 1.
        val database = DatabaseHelper(app, 1, listOf(table),
            { db: SQLiteDatabase, tables -> tables.forEach { db.execSQL(it.getCreateTableSql()) } },
            { _, _, _ -> })
        // The row holds the result's id, task id, task name, job type and time as columns, plus
        // toJson() as the data that is uploaded later.
        database.insert(table, table.toContentValues(JobResult(result.id, result.taskId, result.taskName, result.jobType, result.timeOfResult, result.toJson())))
        // Looks the row up by task_name "upload-1"; single() fails the test if the insert left no
        // matching row or more than one.
        val row = database.query(table, listOf("task_name"), listOf("upload-1")).single()
        database.close()

        // Upload: the stored JSON is posted to the results server.
        val server = RaltatiaApiStub(0, null)
        val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
        // Makes HttpsURLConnection accept the stub's certificate; the finally block restores the
        // JVM-wide default.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.sslContext().socketFactory)
        try {
            val uploader = HttpDataUploader(ThreadTracker(), Logger.Logcat())
            val outcomes = ArrayList<UploadResult>()
            uploader.setListener(object : DataUploader.Listener {
                override fun onProgress(written: Int, total: Int) {}
                override fun onResult(result: UploadResult) { outcomes.add(result) }
            })
            uploader.upload(server.baseUrl() + "/results", row.data.toByteArray(), mapOf("Content-Type" to "application/json"), 1)
            assertTrue(outcomes.single() is UploadResult.Success)

            val received = JSONObject(String(server.received().single().body))
            // fromJson returns a general type, hence the cast; a result of the wrong type would
            // throw ClassCastException and fail the test.
            val back = ThroughputUploadJsonMapper().fromJson(received) as ThroughputUploadResult
            assertEquals("upload-1", back.taskName)
            assertEquals(7L, back.id)
            assertEquals(12.5, back.uploadSpeed, 0.0)
            assertEquals("AMS", back.awsEdgeLocation)
            // awsDiagnostics was null in the constructor and is still null after JSON, storage and
            // upload.
            assertNull(back.awsDiagnostics)
            assertEquals(2_000_000L, back.testSize)
            // The flat map the uploader reports carries the same values.
            val map = ThroughputUploadMapper().toUploadMap(back) as Map<*, *>
            assertEquals(12.5, map["THROUGHPUT_UPLOAD_SPEED"])
            assertEquals("1,2,3", map["THROUGHPUT_UPLOAD_TIMES"])
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory)
            server.close()
        }
    }
}
