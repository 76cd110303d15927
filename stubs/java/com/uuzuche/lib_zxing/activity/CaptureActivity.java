// Stand-in for lib_zxing's CaptureActivity (android-zxingLibrary, not served by any registry).
// There is no camera here: the image to scan is the Uri in the starting Intent's data (file:// or
// content://). It answers RESULT_OK with result_type 1 and result_string, or result_type 2 when no
// QR code can be read.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = CodeUtils.decode(loadImage(getIntent().getData()));
        if (result != null) {
            answer(CodeUtils.RESULT_SUCCESS, result);
        } else {
            answer(CodeUtils.RESULT_FAILED, "");
        }
    }

    private Bitmap loadImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void answer(int type, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, type);
        bundle.putString(CodeUtils.RESULT_STRING, text);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
