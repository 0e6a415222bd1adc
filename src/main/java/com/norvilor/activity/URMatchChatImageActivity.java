package com.norvilor.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;

/**
 * Shows an image posted in the match chat full screen under its title; a tap closes it.
 */
public class URMatchChatImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_chat_image);

        Bundle extras = getIntent().getExtras();
        TextView title = (TextView) findViewById(R.id.match_chat_image_title);
        ImageView image = (ImageView) findViewById(R.id.match_chat_image_view);

        title.setText(extras.getString("title"));
        ImageLoader.getInstance().displayImage(extras.getString("url"), image);
        image.setOnClickListener(v -> finish());
    }
}
