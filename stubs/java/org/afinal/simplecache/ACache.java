// Stand-in for ASimpleCache: ACache reads strings from a small file cache in the app's cache folder
// (one file per key, named by the key's hash); null where nothing is stored.
package org.afinal.simplecache;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	/**
	 * Reads raw file content without expiry checks, unlike ASimpleCache.
	 */
	public String getAsString(String key) {
		try {
			return new String(Files.readAllBytes(new File(dir, String.valueOf(key.hashCode())).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
