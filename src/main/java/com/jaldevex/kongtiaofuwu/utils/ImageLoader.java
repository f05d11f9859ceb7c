package com.jaldevex.kongtiaofuwu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads pictures off the UI thread, keeps them in memory, and sets them on their ImageView on
 * the UI thread.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	private static ImageLoader instance;
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/** The url each view is to show last, so that a late download does not overwrite it. */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** A picture's url and the view that shows it, scaled to height when that is above 0. */
	public static class Imager {
		final String url;
		final ImageView view;
		final int height;
		final int width;

		public Imager(String url, ImageView view) {
			this(url, view, 0, 0);
		}

		public Imager(String url, ImageView view, int height, int width) {
			this.url = url;
			this.view = view;
			this.height = height;
			this.width = width;
		}
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void DisplayImage(final Imager imager) {
		if (imager.url == null || imager.view == null) {
			return;
		}
		views.put(imager.view, imager.url);
		Bitmap cached = cache.get(imager.url);
		if (cached != null) {
			imager.view.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = load(imager);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (b != null && imager.url.equals(views.get(imager.view))) {
							imager.view.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	/**
	 * The picture when it is in memory; otherwise null, and the download starts so that a later
	 * call finds it.
	 */
	public Bitmap getBitmap(final Imager imager) {
		Bitmap b = cache.get(imager.url);
		if (b == null && imager.url != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					load(imager);
				}
			});
		}
		return b;
	}

	private Bitmap load(Imager imager) {
		try {
			InputStream in = new URL(imager.url).openStream();
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			if (b != null && imager.height > 0) {
				int width = imager.width > 0 ? imager.width
						: Math.max(1, b.getWidth() * imager.height / b.getHeight());
				b = Bitmap.createScaledBitmap(b, width, imager.height, true);
			}
			if (b != null) {
				cache.put(imager.url, b);
			}
			return b;
		} catch (Exception e) {
			Log.w(TAG, imager.url, e);
			return null;
		}
	}
}
