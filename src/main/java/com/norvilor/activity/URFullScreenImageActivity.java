package com.norvilor.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;

/**
 * A feed picture full screen with its poster's name, source name and text.
 */
public class URFullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image);

        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.full_image_name)).setText(b.getString("name"));
        ((TextView) findViewById(R.id.full_image_src_name)).setText(b.getString("src_name"));
        ((TextView) findViewById(R.id.full_image_text)).setText(b.getString("text"));

        ImageView image = findViewById(R.id.full_image_view);
        ImageLoader.getInstance().displayImage(b.getString("image"), image);
        image.setOnClickListener(v -> finish());
    }
}
