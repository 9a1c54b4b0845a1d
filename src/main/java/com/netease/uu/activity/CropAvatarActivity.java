/*
 * Lets the user crop a picture to a square, saves it as a JPEG and sets it as the profile avatar.
 * Callers use start with an input URI, an output URI and a request code. The image is decoded and
 * shown once the crop view has been laid out. Confirm runs a chain of steps: crop and compress in
 * the background, fetch an upload token, upload the output file, then send the returned hash in a
 * user-info update, which finishes with RESULT_OK. One progress dialog covers the whole chain, and
 * each failing step dismisses it and shows a toast.
 */
package com.netease.uu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.framework.utils.LogManager;
import com.netease.uu.utils.ImageUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.FpTokenResponse;
import com.netease.uu.model.response.UserInfoResponse;
import com.netease.uu.utils.ImageLoader;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.UploadUtils;
import com.netease.uu.widget.UUToast;

import app.lib.framework.ui.compat.ViewTreeObserverCompat;
import com.netease.ps.framework.listener.ViewClickListener;
import app.lib.framework.upload.UploadCallback;
import app.lib.client.databinding.ActivityCropAvatarBinding;
import com.netease.uu.listener.ResponseListener;
import com.netease.nis.basesdk.Logger;
import app.lib.client.request.RequestFactory;
import app.lib.client.request.user.UpdateUserInfoRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropAvatarActivity extends UUActivity {

    private ActivityCropAvatarBinding binding;
    /**
     * Opened twice while decoding: once to read the bounds, once to decode the pixels.
     */
    private Uri inputUri;
    /**
     * Receives the cropped JPEG; the same URI is then read back by the upload.
     */
    private Uri outputUri;

    /**
     * Holds the dialog of the running confirm chain, or null when none is open.
     */
    private ProgressDialog progressDialog = null;

    /**
     * The dialog is dismissed only when it is showing and passes the LogManager check. The field
     * is cleared only on an actual dismiss.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (LogManager.isDialogUsable(progressDialog)) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Third step: uploads the file at outputUri to the URL, using the token from
     * requestUploadToken. A non-empty hash goes on to updateAvatar; an empty hash or an upload
     * failure ends the chain with a toast.
     */
    private void uploadAvatar(String url, String token) {
        UploadUtils.upload(getApplicationContext(), url, token, outputUri, new UploadCallback() {
            @Override
            public void onFailure(int resp, String message) {
                Logger.getInstance().log("NETWORK",
                        "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25: " + resp + ", " + message);
                dismissProgressDialog();
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public void onSuccess(int code, String hash) {
                if (StringUtils.isNotEmpty(hash)) {
                    updateAvatar(hash);
                } else {
                    dismissProgressDialog();
                    UUToast.display(R.string.unknown_error);
                }
            }

            // No progress is reported; the indeterminate dialog stays up for the whole upload.
            @Override
            public void onProgress(long current, long total) {

            }
        });
    }

    /**
     * The two URIs are read back in onCreate under these same keys. The caller gets RESULT_OK
     * after the avatar update succeeds, or RESULT_CANCELED from the cancel button.
     */
    public static void start(Activity activity, Uri input, Uri output, int requestCode) {
        Intent intent = new Intent(activity, CropAvatarActivity.class);
        intent.putExtra("input", input);
        intent.putExtra("output", output);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Second step, started only after the cropped file has been written: gets an upload URL and
     * token and passes them straight to uploadAvatar.
     */
    private void requestUploadToken() {
        addRequest(RequestFactory.createFpTokenRequest(new ResponseListener<FpTokenResponse>() {
            @Override
            public void onSuccess(FpTokenResponse response) {
                uploadAvatar(response.url, response.token);
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                dismissProgressDialog();
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<FpTokenResponse> r) {
                dismissProgressDialog();
                UUToast.display(r.message);
                return false;
            }
        }));
    }

    /**
     * Final step: sends the uploaded hash as the new avatar link, with the other two fields null.
     * On success it stores the returned user info, sets RESULT_OK and closes the activity.
     */
    private void updateAvatar(String link) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(link, null, null, new ResponseListener<UserInfoResponse>() {
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                dismissProgressDialog();
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public boolean onFailure(FailureResponse<UserInfoResponse> r) {
                dismissProgressDialog();
                // A "login required" status logs the user out, opens the login flow and returns
                // true. Any other failure shows the server's message and returns false.
                if ("login required".equals(r.status)) {
                    UserManager.getInstance().logout();
                    UserManager.getInstance().login(getActivity(), null);
                    UUToast.display(R.string.login_required);
                    return true;
                } else {
                    UUToast.display(r.message);
                    return false;
                }
            }

            @Override
            public void onSuccess(UserInfoResponse response) {
                dismissProgressDialog();
                UserManager.getInstance().setUserInfo(response.userInfo);
                CropAvatarActivity.this.setResult(Activity.RESULT_OK);
                CropAvatarActivity.this.finish();
            }
        });
        addRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ActivityCropAvatarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ImageLoader.bind(this);

        System.gc();

        inputUri = getIntent().getParcelableExtra("input");
        outputUri = getIntent().getParcelableExtra("output");
        // Read once here and applied to the decoded bitmap below; zero skips the rotated copy.
        final int rotation = ImageUtils.getRotation(getContentResolver(), inputUri);

        // The crop square is the screen width less 36dp. For example, a 1080px screen at density 3
        // gives 1080 - 108 = 972px on each side.
        int imageWidth = ScreenUtils.getScreenWidth(getApplicationContext()) - ScreenUtils.dpToPx(getApplicationContext(), 36.0f);
        binding.cropView.setCropSize(imageWidth, imageWidth);

        // Decoding waits for the first layout because the sample size depends on the crop view's
        // measured width and height.
        binding.cropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the decode run only once, even though more
                // layout passes follow.
                ViewTreeObserverCompat.removeOnGlobalLayoutListener(binding.cropView.getViewTreeObserver(), this);

                InputStream stream = null;
                try {
                    // First pass reads only the bounds to pick a sample size
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    stream = getContentResolver().openInputStream(inputUri);
                    BitmapFactory.decodeStream(stream, null, options);
                    options.inJustDecodeBounds = false;
                    // Compares the full image size with the view size, so a large photo is decoded
                    // at a fraction of its pixels.
                    options.inSampleSize = ImageUtils.calculateInSampleSize(options.outWidth, options.outHeight, binding.cropView.getWidth(), binding.cropView.getHeight());
                    // The bounds pass has used up the first stream, so it is closed and the URI is
                    // opened again for the real decode.
                    if (stream != null) stream.close();
                    stream = getContentResolver().openInputStream(inputUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                    if (bitmap != null) {
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotation);
                            // Filtering is on for a smoother result; at 90 or 270 degrees the
                            // copy's width and height are swapped.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                        binding.cropView.setImage(new BitmapDrawable(getResources(), bitmap));
                    } else {
                        // A null bitmap means the data could not be decoded, so the activity
                        // closes instead of showing an empty crop view.
                        UUToast.display(R.string.decode_image_failed);
                        finish();
                    }
                } catch (IOException e) {
                    // An IOException is only logged; the activity stays open with no image set.
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    UUToast.display(R.string.memory_insufficient);
                    finish();
                }
            }
        });

        binding.cancel.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Cancel ends the activity before any file is written or uploaded.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        binding.confirm.setOnClickListener(new ViewClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected void onViewClick(View v) {
                // Runs on the serial executor, so repeated confirm taps run one after another and
                // not in parallel. The background step returns the exception, or null on success.
                new AsyncTask<Void, Void, Exception>() {
                    @Override
                    protected Exception doInBackground(Void... voids) {
                        try {
                            // The crop view produces the bitmap, sized by the crop square set in
                            // onCreate.
                            Bitmap cropped = binding.cropView.getCroppedBitmap();
                            if (cropped != null) {
                                OutputStream out = getContentResolver().openOutputStream(outputUri);
                                try {
                                    // Always written as JPEG at quality 75, whatever format the
                                    // source was.
                                    cropped.compress(Bitmap.CompressFormat.JPEG, 75, out);
                                } finally {
                                    // Closing in finally releases the output stream even if
                                    // compress throws.
                                    if (out != null) out.close();
                                }
                            } else {
                                // A null crop becomes an exception so onPostExecute takes the
                                // error path.
                                return new Exception("get cropped bitmap null");
                            }
                        } catch (IOException e) {
                            return e;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Exception exception) {
                        super.onPostExecute(exception);
                        // If the activity is already closing, no toast is shown and the upload is
                        // not started.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        if(exception != null) {
                            exception.printStackTrace();
                            // A message containing "GIF" gets its own toast; every other error
                            // gets the general crop error.
                            if (exception.getMessage() != null && exception.getMessage().contains("GIF")) {
                                UUToast.display(R.string.image_crop_not_support_gif);
                            } else {
                                UUToast.display(R.string.image_crop_error);
                            }
                            dismissProgressDialog();
                        } else {
                            // Starts the network part of the chain; the dialog stays up until that
                            // part ends.
                            requestUploadToken();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dismissProgressDialog();
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getString(R.string.processing_image));
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        if (LogManager.isDialogUsable(progressDialog)) {
                            progressDialog.show();
                        }
                    }
                }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        });
    }
}
