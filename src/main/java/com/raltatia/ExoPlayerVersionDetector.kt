/*
 * Works out which ExoPlayer release is on the classpath by reflection, so it can run even when the
 * DASH or HLS modules are absent. getDashVersion and getHlsVersion first check that the module's
 * media source class loads. They then walk a chain of probes from newest to oldest and return the
 * release string of the first probe that finds a declared method or field. Probes go through
 * hasDeclaredMethod, hasDeclaredField or hasLongSegmentCountMethod, which turn lookup failures
 * into false. The isVersionBefore checks instead read ExoPlayerLibraryInfo.VERSION_INT through
 * getVersionInt, and no state is kept, so each call reflects again.
 */
package com.raltatia

import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import java.lang.reflect.Field
import java.lang.reflect.Method

class ExoPlayerVersionDetector {

    /**
     * Get ExoPlayer DASH version.
     */
    fun getDashVersion(): String {
        // Stays empty when the DASH classes are missing or no probe matches, so callers see an
        // empty string rather than an exception.
        var result = ""
        if (isDashAvailable()) {
            // The first matching probe wins, so each probe must sit above the probes for older
            // releases; e.g. a build whose DashUtil declares resolveCacheKey reports "2.16" even
            // if DashMediaSource also has baseUrlExclusionList, because the DashUtil check runs
            // first.
            result = if (hasDeclaredMethod(DASH_MANIFEST_PARSER_PATH, "parseDtsxChannelConfiguration")) {
                "2.18"
            } else if (hasDeclaredMethod(DASH_MEDIA_SOURCE_PATH, "updateLiveConfiguration")) {
                "2.17"
            } else if (hasDeclaredMethod(DASH_UTIL_PATH, "resolveCacheKey")) {
                "2.16"
            } else if (hasDeclaredField(DASH_MEDIA_SOURCE_PATH, "baseUrlExclusionList")) {
                "2.15"
            } else if (hasLongSegmentCountMethod()) {
                "2.14"
            } else if (hasDeclaredField(DASH_MEDIA_SOURCE_PATH, "liveConfiguration")) {
                "2.13"
            } else if (hasDeclaredField(DASH_MEDIA_SOURCE_PATH, "playbackProperties")) {
                "2.12"
            } else if (hasDeclaredField(DASH_MEDIA_SOURCE_PATH, "drmSessionManager")) {
                "2.11"
            } else {
                ""
            }
        }
        return result
    }

    /**
     * Get ExoPlayer HLS version.
     */
    fun getHlsVersion(): String {
        var result = ""
        // Same newest-first chain as getDashVersion but with HLS markers; the result stays empty
        // when HlsMediaSource can't be loaded or nothing matches.
        if (isHlsAvailable()) {
            result = if (hasHlsLiveConfiguration()) {
                "2.18"
            } else if (hasHlsLiveConfiguration()) {
                "2.17"
            } else if (hasDeclaredField(HLS_MEDIA_SOURCE_PATH, "localConfiguration")) {
                "2.16"
            } else if (hasDeclaredMethod(HLS_MEDIA_SOURCE_PATH, "createTimelineForLive")) {
                "2.15"
            } else if (hasDeclaredMethod(
                    DEFAULT_HLS_EXTRACTOR_PATH, "addFileTypeIfValidAndNotPresent"
                )
            ) {
                "2.14"
            } else if (hasDeclaredField(HLS_MEDIA_SOURCE_PATH, "elapsedRealTimeOffsetMs")) {
                "2.13"
            } else if (hasDeclaredField(HLS_MEDIA_SOURCE_PATH, "playbackProperties")) {
                "2.12"
            } else if (hasDeclaredField(HLS_MEDIA_SOURCE_PATH, "drmSessionManager")) {
                "2.11"
            } else {
                ""
            }
        }
        return result
    }

    /**
     * Is ExoPlayer DASH supported?
     */
    fun isDashAvailable() = isClassAvailable(DashMediaSource::class.java.name)

    /**
     * Is ExoPlayer version lower than 2.13?
     */
    fun isVersionBefore2013() = getVersionInt() < 2013000

    /**
     * Is ExoPlayer version lower than 2.14?
     */
    fun isVersionBefore2014() = getVersionInt() < 2014000

    /**
     * Is ExoPlayer version lower than 2.16?
     */
    fun isVersionBefore2016() = getVersionInt() < 2016000

    /**
     * Is ExoPlayer version lower than 2.17?
     */
    fun isVersionBefore2017() = getVersionInt() < 2017000

    /**
     * Is ExoPlayer HLS supported?
     */
    fun isHlsAvailable() = isClassAvailable(HlsMediaSource::class.java.name)

    /**
     * Is optional class available in runtime environment.
     */
    fun isClassAvailable(classPath: String): Boolean {
        // Class.forName loads and initializes the class; any Exception, such as
        // ClassNotFoundException, yields false.
        return try {
            Class.forName(classPath)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Matches only a declared getSegmentCount whose return type is primitive long:
     * Class.toString() on primitive long gives "long", while a boxed Long would give "class
     * java.lang.Long" and not match. Inherited methods are not seen, because declaredMethods lists
     * only the class's own.
     */
    fun hasLongSegmentCountMethod(): Boolean {
        return try {
            val methods: Array<Method> = DashWrappingSegmentIndex::class.java.declaredMethods
            for (method in methods) {
                if (method.name == "getSegmentCount" && method.returnType.toString() == "long") {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    fun hasHlsLiveConfiguration(): Boolean {
        return hasDeclaredMethod(
            "com.google.android.exoplayer2.source.hls.HlsMediaSource",
            "updateLiveConfiguration"
        )
    }

    /**
     * Looks only at methods declared on the class itself, of any visibility, and matches by name
     * alone, so any overload counts. NoClassDefFoundError is an Error, not an Exception, so it
     * needs its own catch to turn a class with unloadable dependencies into false.
     */
    fun hasDeclaredMethod(className: String, methodName: String): Boolean {
        try {
            val methods: Array<Method> = Class.forName(className).declaredMethods
            for (method in methods) {
                if (method.name == methodName) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            return false
        } catch (e: NoClassDefFoundError) {
            return false
        }
    }

    /**
     * Same lookup and failure handling as hasDeclaredMethod, but over declared fields.
     */
    fun hasDeclaredField(className: String, fieldName: String): Boolean {
        try {
            val fields: Array<Field> = Class.forName(className).declaredFields
            for (field in fields) {
                if (field.name == fieldName) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            return false
        } catch (e: NoClassDefFoundError) {
            return false
        }
    }

    /**
     * VERSION is static, so the object passed to get is ignored; a missing field or a non-String
     * value ends in the catch and returns null.
     */
    fun getVersionName(): String? {
        return try {
            val libInfoClass: Class<*> = Class.forName(ExoPlayerLibraryInfo::class.java.name)
            val versionIntField: Field = libInfoClass.getDeclaredField("VERSION")
            versionIntField.get(libInfoClass) as String
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns 0 when the field can't be read, which makes every isVersionBefore check true.
     * VERSION_INT packs major*1000000 + minor*1000 + patch, so 2.12.3 reads 2012003, which is
     * below 2013000 and therefore counts as before 2.13.
     */
    fun getVersionInt(): Int {
        return try {
            val libInfoClass: Class<*> = Class.forName(ExoPlayerLibraryInfo::class.java.name)
            val versionIntField: Field = libInfoClass.getDeclaredField("VERSION_INT")
            versionIntField.getInt(libInfoClass)
        } catch (e: Exception) {
            0
        }
    }
}

/**
 * Fully qualified names passed to Class.forName by the probes; private at file level, so only this
 * file uses them.
 */
private const val DASH_MEDIA_SOURCE_PATH = "com.google.android.exoplayer2.source.dash.DashMediaSource"
private const val DASH_MANIFEST_PARSER_PATH = "com.google.android.exoplayer2.source.dash.manifest.DashManifestParser"
private const val DASH_UTIL_PATH = "com.google.android.exoplayer2.source.dash.DashUtil"
private const val HLS_MEDIA_SOURCE_PATH = "com.google.android.exoplayer2.source.hls.HlsMediaSource"
private const val DEFAULT_HLS_EXTRACTOR_PATH = "com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory"
