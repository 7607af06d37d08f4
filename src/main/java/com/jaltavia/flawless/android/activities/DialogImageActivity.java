/*
 * Shows the image whose URL arrives in the "flawless.extra_picture_url" extra, loaded by Glide
 * into an ImageView. Tapping the image opens another instance of this activity with the same URL.
 */
package com.jaltavia.flawless.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;

public class DialogImageActivity extends AppCompatActivity {
  private static final String logTag = DialogImageActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_dialog);

    // Final so the click listener below can capture it; it is null when the extra is absent.
    final String picUrl = this.getIntent().getStringExtra("flawless.extra_picture_url");

    /*-----INITIALIZE VIEW-----*/
    final ImageView toolbarImageView = (ImageView) findViewById(R.id.toolbarImageView);

    /*-----LOAD IMAGE-----*/
    Glide.with(this).load(picUrl).into(toolbarImageView);

    // A tap starts another DialogImageActivity on the same picture URL.
    toolbarImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        Intent intent = new Intent(DialogImageActivity.this, DialogImageActivity.class);
        // Uses the same extra key that onCreate reads, so the new activity loads the same picture.
        intent.putExtra("flawless.extra_picture_url", picUrl);
        startActivity(intent);
      }
    });
  }
}
