// Stand-in for ShareSDK's OnekeyShare: keeps what is set on it; show() shares nothing (no network) and only
// records the share as the last one shown, for the host to read with getLastShown()/get(key).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    private static OnekeyShare sLastShown;

    private final Map<String, Object> mParams = new HashMap<String, Object>();

    public void disableSSOWhenAuthorize() {
        mParams.put("disableSSO", Boolean.TRUE);
    }

    public void setTitle(String title) {
        mParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.put("text", text);
    }

    public void setImagePath(String imagePath) {
        mParams.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        mParams.put("url", url);
    }

    public void setComment(String comment) {
        mParams.put("comment", comment);
    }

    public void setSite(String site) {
        mParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mParams.put("siteUrl", siteUrl);
    }

    public void setViewToShare(View view) {
        mParams.put("viewToShare", view);
    }

    /** The value set under key: title, titleUrl, text, imagePath, url, comment, site, siteUrl, viewToShare or disableSSO. */
    public Object get(String key) {
        return mParams.get(key);
    }

    /**
     * Opens no share panel, unlike ShareSDK, which shows one; this stub only records itself.
     */
    public void show(Context context) {
        sLastShown = this;
    }

    public static OnekeyShare getLastShown() {
        return sLastShown;
    }
}
