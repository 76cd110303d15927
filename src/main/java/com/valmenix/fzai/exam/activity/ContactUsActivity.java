/*
 * Shows a back button and an image sized to the full screen width with a fixed height-to-width
 * ratio; the static launch method starts it from any Context.
 */
package com.valmenix.fzai.exam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valmenix.fzai.exam.R;
import com.mellario.video.framework.view.DisplayUtil;

public class ContactUsActivity extends FragmentActivity {
    float imageRatio = 2.1642F;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        ImageView image = findViewById(R.id.ivConcatUs);
        int screenWidth = DisplayUtil.getScreenWidth(this);
        // The height is the width times imageRatio, truncated. A 1080 px wide screen gives (int)
        // 2337.34 = 2337 px.
        int imageHeight = (int) (imageRatio * screenWidth);
        image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imageHeight));
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }
}
