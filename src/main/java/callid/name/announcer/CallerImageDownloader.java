package callid.name.announcer;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image downloader that CNAApplication gives Universal Image Loader: the library's own
 * downloader for http(s), content, assets, drawables and files.
 */
public final class CallerImageDownloader extends BaseImageDownloader {

    public CallerImageDownloader(Context context) {
        super(context);
    }
}
