package com.quavovik.zhukeyunfu.work;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.TestSupport;
import com.quavovik.zhukeyunfu.ui.widget.CommitSuccessDialogFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the host does for the work forms: the photo picker's answer, a GPS fix, and taps on list rows and dialogs. */
final class FormSupport {
    private FormSupport() {}

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at pos of a list, laid out as the screen would. */
    static View row(RecyclerView list, int pos) {
        // Laid out 1080 px wide and up to 1920 px tall. Only rows that fit get a view holder; for
        // others the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The row at pos of a list view, laid out as the screen would. */
    static View row(ListView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // ListView children are only the visible rows, so the position is made relative to the
        // first visible one. A row off screen gives null.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The gallery's content Uri for a picture file, answered by the host's media store (DATA column). */
    static Uri gallery(File file) {
        // Registers the provider under the media store authority so the app's query of the
        // returned Uri reaches HostMediaStore.
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        // The Uri is the external images Uri plus the file name, with the absolute path in a
        // "path" query parameter. For example "point2.png" becomes .../point2.png?path=<cache
        // dir>/point2.png.
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(file.getName()).build()
                .buildUpon().appendQueryParameter("path", file.getAbsolutePath()).build();
    }

    /** The device's media store as the gallery picker's Uris need it: each picture with its file path. */
    public static class HostMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores columns, selection and order and always answers one row. Its DATA column holds
         * the "path" parameter, which is null if the Uri has none.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update touch no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture file as the camera or gallery would leave it. */
    static File photo(String name) throws Exception {
        // A 40 x 30 solid blue PNG, small but decodable like a real photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the picker the activity just opened (Matisse stand-in: ACTION_GET_CONTENT) with one picture. */
    static void pick(Activity activity, Uri picture) {
        // Takes the next startActivityForResult. Anything other than ACTION_GET_CONTENT fails with
        // the intent shown.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (!Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) throw new AssertionError(asked.intent);
        // Delivers RESULT_OK with the picture Uri as the result data, as the picker would.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Location allowed and GPS on, as on a device in the field. */
    static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions are granted and the GPS provider is enabled; a form that asks for a fix
        // needs both.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A GPS fix arriving from the device. */
    static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // No accuracy is set; only position and the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Waits for the commit-success dialog and presses its confirm button; returns its text. */
    static String confirmSuccess(FragmentActivity activity) throws Exception {
        // Waits until the dialog fragment exists and its view has been created.
        TestSupport.waitFor("success dialog", () -> dialog(activity) != null && dialog(activity).getView() != null);
        View view = dialog(activity).getView();
        // Read before pressing confirm.
        String shown = text(view, R.id.tv_install_code);
        view.findViewById(R.id.tv_confirm).performClick();
        return shown;
    }

    /**
     * Returns the first CommitSuccessDialogFragment among the activity's fragments, or null if
     * none is shown.
     */
    private static Fragment dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof CommitSuccessDialogFragment) return f;
        return null;
    }
}
