package com.teldefen.android.dingdang.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.teldefen.android.dingdang.config.IMConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera, gallery and crop intents, and the picture files they use: camera shots go to
 * FILE_PIC_SCREENSHOT/localTempImageFileName, compressed copies to FILE_PIC_PUBLISH.
 */
public class PictureTakenUtils {
	private static final File ROOT = new File(Environment.getExternalStorageDirectory(), IMConstants.GENFILENAME);
	public static File FILE_PIC_SCREENSHOT = new File(ROOT, "screenshot");
	public static File FILE_PIC_PUBLISH = new File(ROOT, "publish");
	public static String localTempImageFileName = "";

	/** Posted when the picked pictures are compressed. */
	public static class PictureTakenEvent {
	}

	public static String getPhotoFileName() {
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/** Camera into FILE_PIC_SCREENSHOT/localTempImageFileName; the result comes to fragment. */
	public static void takenPhoto(Activity activity, int requestCode, Fragment fragment) {
		localTempImageFileName = getPhotoFileName();
		FILE_PIC_SCREENSHOT.mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FILE_PIC_SCREENSHOT, localTempImageFileName)));
		fragment.startActivityForResult(intent, requestCode);
	}

	/** Gallery pick; result code 1. */
	public static void selectImageForGallery(Activity activity, Fragment fragment) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, 1);
	}

	/** Square crop of src into out; result code 11. */
	public static void cropPhoto(Uri src, File out, Fragment fragment) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		fragment.startActivityForResult(intent, 11);
	}

	/** A copy scaled to at most 1280 px, turned upright, as JPEG in FILE_PIC_PUBLISH; the path of the copy. */
	public static String compressImage(Context context, String path) {
		Bitmap bitmap = getSamllBitmap(path, 1280, 1280);
		if (bitmap == null) {
			return path;
		}
		int degree = getExifOrientation(path);
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		FILE_PIC_PUBLISH.mkdirs();
		File out = new File(FILE_PIC_PUBLISH, getPhotoFileName());
		return save(bitmap, out, Bitmap.CompressFormat.JPEG) ? out.getAbsolutePath() : path;
	}

	private static boolean save(Bitmap bitmap, File out, Bitmap.CompressFormat format) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(format, 80, fos);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/** The picture decoded with a power-of-two sample size so that it is not much bigger than width x height. */
	public static Bitmap getSamllBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static int getExifOrientation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Path of a media store uri. */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	/** Path of a file:// uri, null for others. */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/** Saves the app icon as the picture shared when there is none. */
	public static void saveBimaptoFile(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
		if (bitmap != null) {
			FILE_PIC_SCREENSHOT.mkdirs();
			save(bitmap, new File(getScreenshotSDPath(context)), Bitmap.CompressFormat.PNG);
		}
	}

	public static String getScreenshotSDPath(Context context) {
		return new File(FILE_PIC_SCREENSHOT, "share_logo.png").getAbsolutePath();
	}
}
