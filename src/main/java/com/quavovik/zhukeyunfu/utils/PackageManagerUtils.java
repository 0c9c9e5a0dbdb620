/*
 * Runs the update check as a chain of asynchronous steps. updateAppLication posts the installed
 * version name; the reply callback compares versions; askDownload asks the user; download fetches
 * the file into BASE_PATH and broadcasts. Each step passes the Activity forward for its toasts and
 * dialog. The silent flag only suppresses the failure and up-to-date toasts; a newer version
 * always leads to the dialog, and a failed download always shows its toast.
 */
package com.quavovik.zhukeyunfu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.quavovik.zhukeyunfu.protocol.Contances;
import com.quavovik.zhukeyunfu.protocol.OkHttp;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * App update: asks the server ({@code rest/system/updatedownload}, form fields packagename and
 * edition) for the latest version, reply {@code data.EDITION} and {@code data.URL}; a newer one is
 * downloaded to {@link #BASE_PATH}{@code zhukeyunfu.apk} and announced with the broadcast
 * {@link #UPDATEAPPABOUT}, on which the about screen installs it.
 */
public class PackageManagerUtils {

    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/zhukeyunfu/";
    public static final String UPDATEAPPABOUT = "com.quavovik.zhukeyunfu.utils.UPDATEAPPABOUT";
    private static final String APK_NAME = "zhukeyunfu.apk";

    /** @param silent when true, nothing is shown if the app is already up to date */
    public void updateAppLication(final Activity activity, final boolean silent) {
        final String current;
        try {
            current = PackageUtils.getAppVersonName(activity);
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app's own package info there is no version to compare, so the check
            // stops with no message, even when it is not silent.
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("packagename", activity.getPackageName());
        params.put("edition", current);
        OkHttp.postAsync(activity, Contances.Comm + Contances.CHECKUPDATE, params, new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                if (!silent) {
                    Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject data = new JSONObject(result).optJSONObject("data");
                // A missing data object or field becomes an empty string, which the next test
                // treats as no update.
                String edition = data == null ? "" : data.optString("EDITION");
                String url = data == null ? "" : data.optString("URL");
                // Only a strictly newer server version goes on. An equal or older one counts as up
                // to date: server 1.2 against installed 1.2.0 compares equal part by part.
                if (edition.isEmpty() || url.isEmpty() || compareVersions(edition, current) <= 0) {
                    if (!silent) {
                        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                askDownload(activity, edition, url);
            }
        });
    }

    private void askDownload(final Activity activity, String edition, final String url) {
        // The reply can arrive after the user has left the screen, so no dialog is built on a
        // finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + edition)
                .setMessage("是否下载并安装？")
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, url);
                    }
                }).show();
    }

    private void download(final Activity activity, String url) {
        final File dir = new File(BASE_PATH);
        // Creates BASE_PATH if it is missing, since the download writes into that folder.
        dir.mkdirs();
        OkHttp.downloadAsync(url, dir.getPath(), new OkHttp.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String path) throws Exception {
                File apk = new File(dir, APK_NAME);
                // When the downloaded path differs from BASE_PATH plus zhukeyunfu.apk, any old
                // copy there is deleted and the new file is renamed onto that name. The broadcast
                // receiver can then look in one fixed place.
                if (!new File(path).equals(apk)) {
                    apk.delete();
                    new File(path).renameTo(apk);
                }
                // The broadcast carries no extras; the receiver finds the package only by the
                // fixed path.
                activity.sendBroadcast(new Intent(UPDATEAPPABOUT));
            }
        });
    }

    /** Compares dotted version numbers part by part, e.g. "1.10" is newer than "1.9". */
    private static int compareVersions(String a, String b) {
        // split takes a regex, so the dot is escaped; unescaped, it would match every character.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0. Comparing 1.10 with 1.9 gives 10 > 9 at index 1, so the result
        // is 1 (newer); 2.0 and 2 compare equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Non-digits are stripped before parsing, so a part like 3-beta reads as 3. A part
            // with no digits leaves an empty string and falls to 0, as does a part too long for an
            // int.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
