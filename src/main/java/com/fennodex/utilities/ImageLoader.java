/*
 * DisplayImage first records which URL each view wants, then shows a memory-cache hit at once or
 * hands the URL to a pool thread. That thread calls download, which reads the file cache or
 * fetches into it. It then stores the result in the shared memory cache and posts it to the main
 * thread, where the view gets it only if it still wants that URL. DisplayImageFromBinary decodes
 * on the calling thread into the same memory cache, and clearCache empties both caches.
 */
package com.fennodex.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import org.apache.commons.io.IOUtils;

/**
 * Loads pictures into ImageViews: from a URL off the main thread, or from Base64 text. Pictures are
 * kept in a memory cache shared by all loaders; downloads also in a file cache.
 */
public class ImageLoader {

	/**
	 * Keyed by URL or by the caller's key alike, and shared by every ImageLoader; entries stay
	 * until clearCache. A null URL or key throws NullPointerException, as ConcurrentHashMap takes
	 * no null keys.
	 */
	private static final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * At most three downloads run at once; further requests wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	// The picture each view should show now; a late download for an older one is dropped
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Views may be changed only on the main thread, so pool threads post finished pictures through
	 * this handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, so a later request for the same view replaces it. If a view asks for A
		// and then B, A's download still lands in the cache, but the check on the main thread
		// finds B and leaves the view alone.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null)
					return;
				// Cached even when the view has moved on, so the next request for this URL is a
				// memory hit.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	/**
	 * Runs wholly on the calling thread. The key alone names the picture in the memory cache, so a
	 * second call with the same key but other Base64 text shows the picture cached first.
	 */
	public void DisplayImageFromBinary(String key, String base64, ImageView imageView) {
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			try {
				byte[] data = Base64.decode(base64, Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IllegalArgumentException e) {
				// not Base64 text
				return;
			}
			// decodeByteArray gives null for bytes it can't read as a picture; the view keeps what
			// it showed and nothing is cached, so the next call tries again.
			if (bitmap == null)
				return;
			memoryCache.put(key, bitmap);
		}
		imageView.setImageBitmap(bitmap);
	}

	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}

	/** The picture from the file cache, else fetched into it; null when it can't be had. */
	private Bitmap download(String url) {
		// The file is named by the URL's String hash code, so the same URL always maps to the same
		// file, across runs too.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			// A file already present is decoded without fetching again, so a picture changed at
			// the same URL shows only after clearCache.
			if (!f.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				IOUtils.copy(is, os);
				os.close();
				is.close();
				conn.disconnect();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
			// A file that does not decode, such as a cut-off body, is removed so the next request
			// fetches again.
			if (bitmap == null)
				f.delete();
			return bitmap;
		} catch (Exception e) {
			// Any failure removes the partial file so it is not later read as cached. Examples are
			// a timeout after 30 seconds, or an HTTP error status that makes getInputStream throw.
			f.delete();
			return null;
		}
	}
}
