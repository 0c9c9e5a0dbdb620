/*
 * Turns a picture into the text of the code it contains and hands that text back to the screen
 * that started this one. Images come from a camera host calling decode(Bitmap) or from an album
 * pick started by tv_scan_album, which returns through onActivityResult into the same decode. A
 * successful decode goes to handleDecode, which sets the result and finishes; a failed one only
 * toasts and the screen stays open.
 */
package com.quavovik.zhukeyunfu.ui.friend.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quavovik.zhukeyunfu.R;
import com.quavovik.zhukeyunfu.base.BaseActivity;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes a QR/bar code from a frame handed over by the camera host ({@link #decode(Bitmap)}) or from a
 * picture chosen from the album, and returns its text to the caller as the extra {@link #INTENT_EXTRA_KEY_QR_SCAN}
 * with result code {@link #RESULT_CODE_QR_SCAN}.
 */
public class CaptureActivity extends BaseActivity {
    public static final int RESULT_CODE_QR_SCAN = 0xA1;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
    /**
     * Request code of the album pick; onActivityResult ignores results carrying any other code.
     */
    private static final int REQUEST_CODE_ALBUM = 0xA2;

    @Override
    protected int getInAnimator() {
        return R.anim.slide_left_in;
    }

    @Override
    protected int getOutAnimator() {
        return R.anim.slide_right_out;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected String setToolBarTitle() {
        return "扫一扫";
    }

    @Override
    protected int setcolor() {
        return R.color.biaoti;
    }

    @Override
    protected void onActivityStart() {
        findViewById(R.id.tv_scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }
        });
    }

    /** Decodes one frame; on success the scan ends with its text. */
    public boolean decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, so 640 by 480 needs 307200 ints, which RGBLuminanceSource
        // reduces to brightness before HybridBinarizer turns it black and white.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // UTF-8 for text inside the code, and TRY_HARDER for a slower, more thorough search;
        // MultiFormatReader tries each format it supports.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            handleDecode(result);
            return true;
        } catch (NotFoundException e) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void handleDecode(Result result) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_KEY_QR_SCAN, result.getText());
        // Extras key and result code must match what the starting screen checks; finish() then
        // delivers the result.
        setResult(RESULT_CODE_QR_SCAN, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an intent without a URI is ignored.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            if (in != null) {
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stream that could not be opened or decoded leaves bitmap null, giving a toast instead
        // of a decode.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        } else {
            decode(bitmap);
        }
    }
}
