package com.milalix.locker.common.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.FileDescriptor;

/**
 * A simple subclass of {@link ImageResizer} that uses Resources as the image source. When loading a resource
 * drawable as a {@link Bitmap} for processing in the background, we use the new
 * {@link android.graphics.BitmapFactory.Options#inBitmap} option to re-use a {@link Bitmap} from the {@link ImageCache}.
 * When running on older versions of Android, this just performs a simple decode without re-using the Bitmap.
 *
 */
public class ResourceImageResizer extends ImageResizer {
	/**
	 * Requested decode size handed to calculateInSampleSize; the constructor always sets both to
	 * squareSize, so the target is square.
	 */
	protected int width;
	protected int height;

	/**
	 * 
	 * @param squareSize Width and height if this Bitmap load should be a square.
	 */
	public ResourceImageResizer(Context context, int squareSize) {
		super(context);
		this.width = squareSize;
		this.height = squareSize;
	}
	
	/**
	 * @see ImageResizer#processBitmap(Object)
	 */
	@Override
	protected Bitmap processBitmap(Object data) {
		// The resource id is read through the string form of data, so an Integer or a numeric
		// String both work; anything else throws NumberFormatException.
		int resId = Integer.parseInt(String.valueOf(data));
		final Resources resources = this.resources;
		final int reqWidth = width;
		final int reqHeight = height;
		final ImageCache cache = getImageCache();
		
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, and
		// calculateInSampleSize depends on those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// If we're running on Honeycomb or newer, try to use inBitmap
		if (AndroidVersion.hasHoneycomb()) {
			// Runs after inSampleSize is set, so the cache search receives the final sample size
			// together with the out dimensions.
			addInBitmapOptions(options, cache);
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// This second pass returns the pixels, drawn into the reused bitmap when one was found.
		return BitmapFactory.decodeResource(resources, resId, options);
	}
	
	/**
	 * Returns 1 when the image fits both bounds. For a 1000x500 image and a 100x100 request, the
	 * ratios are 5 and 10, so the result is 5; 500000 / 25 = 20000 is not above 20000, so the loop
	 * adds nothing.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height
		final int height = options.outHeight;
		// Raw width
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory. So we should be more
			// aggressive with sample down the image (=larger inSampleSize).
			final float totalPixels = width * height;
			// Anything more than 2x the requested pixels we'll sample down further
			final float totalReqPixelsSize = reqWidth * reqHeight * 2;
			// Raises the sample until the decoded pixel count is at most twice the request. For a
			// 4000x200 image and a 100x100 request, the ratio gives 2, but the loop stops at 7
			// (800000 / 49 is about 16326, which is within 20000).
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsSize) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
	
	/**
	 * Decode and sample down a bitmap from a file descriptor to the requested width and height.
	 * 
	 * @param fileDescriptor
	 *            The file descriptor to read from
	 * @param reqWidth
	 *            The requested width of the resulting bitmap
	 * @param reqHeight
	 *            The requested height of the resulting bitmap
	 * @param cache
	 *            The ImageCache used to find candidate bitmaps for use with inBitmap
	 * @return A bitmap sampled down from the original with the same aspect ratio, or null if decoding fails
	 */
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, ImageCache cache) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 为了根据图片尺寸更合理地分配采样率, 先从文件中获取图片信息
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		// 根据图片尺寸和显示的尺寸间的对比关系, 计算采样率
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 要从文件中读取图片数据了
		options.inJustDecodeBounds = false;
		// If we're running on Honeycomb or newer, try to use inBitmap
		if (AndroidVersion.hasHoneycomb()) {
			addInBitmapOptions(options, cache);
		}
		// Stays null when decoding throws, because the exception is only printed.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * @param options - BitmapFactory.Options with out* options populated
	 * @param cache - ImageCache used to search for a bitmap we can use for inBitmap
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void addInBitmapOptions(BitmapFactory.Options options, ImageCache cache) {
		// inBitmap only works with mutable bitmaps so force the decoder to return mutable bitmaps.
		options.inMutable = true;

		// With no cache or no candidate, inBitmap stays unset and the decoder allocates a new
		// bitmap; inMutable is set either way.
		if (cache != null) {
			// Try and find a bitmap to use for inBitmap
			Bitmap inBitmap = cache.findReusableBitmap(options);

			if (inBitmap != null) {
				options.inBitmap = inBitmap;
			}
		}
	}	
}
