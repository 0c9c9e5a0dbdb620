// Stand-in for Matisse (zhihu): from(Activity).choose(...)...forResult(code) starts the system image picker
// (ACTION_GET_CONTENT) with startActivityForResult; obtainResult/obtainPathResult read the picked items from
// the result Intent: the extras EXTRA_RESULT_SELECTION (Uri list) / EXTRA_RESULT_SELECTION_PATH (path list)
// when a picker set them, else the Intent's ClipData or getData().
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mActivity, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        // Matisse reads only EXTRA_RESULT_SELECTION; this stub never gives null and falls back to
        // ClipData or getData().
        if (data == null) {
            return uris;
        }
        List<Uri> selected = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (selected != null) {
            uris.addAll(selected);
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Paths of the picked items; a non-file Uri that comes without a path is given as its string form. */
    public static List<String> obtainPathResult(Intent data) {
        if (data != null) {
            List<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
            if (paths != null) {
                return paths;
            }
        }
        List<String> paths = new ArrayList<String>();
        for (Uri uri : obtainResult(data)) {
            paths.add(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null
                    ? uri.getPath() : uri.toString());
        }
        return paths;
    }
}
