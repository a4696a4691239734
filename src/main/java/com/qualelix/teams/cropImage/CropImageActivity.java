/*
 * Runs the whole crop in one screen. onCreate reads the ratio and guidelines from the builder's
 * extras, then either decodes the given Uri at once or opens a picker whose answer comes back
 * through onActivityResult. loadImage keeps the decoded picture in bitmap, which the Crop button
 * later reads. cropAndFinish asks CropImageView for the rectangle of the same ratio before writing
 * the file. Failures in picking, decoding or saving all end in finishWithError.
 */
package com.qualelix.teams.cropImage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

/**
 * Picks an image (the Uri given, else ACTION_GET_CONTENT), shows it with the part that will be
 * kept, and on "Crop" saves that centred part as a JPEG in the cache dir. The result Intent
 * carries its file Uri (RESULT_OK) or the error (result code 204); a cancelled pick returns
 * RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    /**
     * Request code for the system picker only; the caller's own request code is 203.
     */
    private static final int PICK_IMAGE = 200;
    /** Longest side that a picked image is decoded to. */
    private static final int MAX_SIZE = 1024;

    CropImageView cropImageView;
    Bitmap bitmap;
    int aspectRatioX, aspectRatioY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Toolbar toolbar = findViewById(R.id.crop_toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.crop_image));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Both default to 1, a square, when the builder set no ratio; the same pair is used again
        // at crop time, so the saved part matches what the view shows.
        aspectRatioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        aspectRatioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        CropImageView.Guidelines guidelines = (CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null)
            cropImageView.setGuidelines(guidelines);
        CustomButton crop = findViewById(R.id.bt_crop);
        crop.setTransformationMethod(null);
        crop.setOnClickListener(view -> cropAndFinish());

        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            loadImage(source);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                // With no app to answer ACTION_GET_CONTENT, the screen ends with the error result
                // instead of waiting for an answer that cannot come.
                startActivityForResult(pick, PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                finishWithError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                loadImage(data.getData());
            } else {
                // No Intent is set here, so CropImage.getActivityResult returns null for a
                // cancelled pick.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void loadImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels; the stream is then
            // opened again because the first one has been consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Halves until the longest side fits, e.g. 4000x3000 gives 4000, then 2000, then 1000
            // at a sample size of 4, so the bitmap is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // decodeStream gives null for data it cannot decode; throwing here sends that case to
            // finishWithError.
            if (bitmap == null)
                throw new Exception("Not an image: " + uri);
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void cropAndFinish() {
        // The bitmap is null until loading succeeds, so a tap before then does nothing.
        if (bitmap == null)
            return;
        try {
            RectF rect = CropImageView.getCropRect(bitmap.getWidth(), bitmap.getHeight(), aspectRatioX, aspectRatioY);
            // Each size is at least 1 because createBitmap rejects a width or height of 0.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top,
                    Math.max(1, (int) rect.width()), Math.max(1, (int) rect.height()));
            // The timestamp gives each crop its own file in the cache dir.
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        // 204 lets the caller tell a failure apart from RESULT_OK and RESULT_CANCELED.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like back, which ends the screen with RESULT_CANCELED when no result has been
        // set.
        onBackPressed();
        return true;
    }
}
