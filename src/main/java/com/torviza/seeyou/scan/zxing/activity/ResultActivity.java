/*
 * Shows a scan result taken from the launching intent's extras: the decoded text, an image width
 * and height, and encoded bitmap bytes. onCreate sizes the image view from the extras, fills both
 * views and makes the text clickable, which stores the text in result. A click hands that text to
 * the system as a URI in a view intent. Without extras, no view is filled and no click listener is
 * set.
 */
package com.torviza.seeyou.scan.zxing.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;

public class ResultActivity extends Activity implements View.OnClickListener {

    private ImageView mResultImage;
    private TextView mResultText;
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Bundle extras = getIntent().getExtras();
        mResultImage = (ImageView) findViewById(R.id.result_image);
        mResultText = (TextView) findViewById(R.id.result_text);
        if (extras != null) {
            // A missing width or height key reads as 0, which gives the image a zero-size layout.
            int width = extras.getInt("width");
            int height = extras.getInt("height");
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                    width, height);
            // Margins are set in dp and converted to pixels for the current screen; at a density
            // of 2.0, the 30dp top margin becomes 60px and the 20dp side margins become 40px.
            lps.topMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                            .getDisplayMetrics());
            lps.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                            .getDisplayMetrics());
            ;
            lps.rightMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                            .getDisplayMetrics());
            ;
            mResultImage.setLayoutParams(lps);
            result = extras.getString("result");
            mResultText.setText(result);
            mResultText.setOnClickListener(this);

            // Without bytes, the bitmap stays null and setImageBitmap leaves the image view empty.
            byte[] bytes = extras.getByteArray("barcode_bitmap");
            Bitmap bitmap = null;
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        null);
                // The decoded image is copied into a mutable RGB_565 bitmap before it is shown.
                bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            }
            mResultImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_text:
                // The text gets this listener only when the intent had extras, though result may
                // still be null.
                if (result == null) {
                    break;
                }
                // Any text is parsed as a URI, and the system picks a viewer by its scheme; plain
                // text may find no handler, which the catch below absorbs.
                Uri uri = Uri.parse(result);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No activity can view this text.
                }
                break;
        }
    }
}
