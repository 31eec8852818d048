package com.fennoria.cashrewards;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows a winner's picture, given under the "path" extra, over the whole screen.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        ImageView imgFullScreen = findViewById(R.id.imgFullScreen);
        Picasso.get().load(getIntent().getStringExtra("path")).error(R.drawable.error_wallpaper).into(imgFullScreen);
    }
}
