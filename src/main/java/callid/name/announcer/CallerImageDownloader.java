package callid.name.announcer;

/**
 * Final implementation of b_2 that declares no members of its own.
 */
public final class CallerImageDownloader implements com.nostra13.universalimageloader.core.download.b_2 {
}
