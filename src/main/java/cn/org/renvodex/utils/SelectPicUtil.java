/*
 * Starts the gallery or camera for a result, then, once the activity passes its result back, turns
 * the image into JPEG at quality 90 and gives the Base64 text, or an error message, to the
 * listener.
 */
package cn.org.renvodex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks an image from the gallery or takes one with the camera, and hands it on as Base64 (JPEG).
 */
public class SelectPicUtil {

    private static final int REQUEST_GALLERY = 2001;
    /**
     * Both codes share the activity's request code space, so its other requests must use different
     * values.
     */
    private static final int REQUEST_CAMERA = 2002;

    private final Activity activity;
    private final PictureSelectListener listener;

    public SelectPicUtil(Activity activity, PictureSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void toGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void toCamera() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /**
     * Takes the gallery's image URI or the camera's thumbnail; other request codes are not its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        Bitmap bitmap = null;
        // A returned URI, as from the gallery, is read in full through the content resolver; the
        // stream closes when the block ends.
        if (data != null && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                listener.onPictureError("读取图片失败");
                return;
            }
        } else if (data != null && data.getExtras() != null) {
            // Without a URI, the camera's small preview bitmap under the data extra is used.
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        // Both an intent with neither part and a stream that BitmapFactory cannot decode end here.
        if (bitmap == null) {
            listener.onPictureError("未获取到图片");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The listener's bitmap parameter receives this Base64 string, not a Bitmap.
        listener.onPictureSelect(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    public interface PictureSelectListener {
        void onPictureSelect(String bitmap);

        void onPictureError(String error);
    }
}
