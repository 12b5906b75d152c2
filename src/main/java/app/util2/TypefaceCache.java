/*
 * Loads font files by name from the font directory, falling back to the fallback font directory,
 * and caches the results by name in one shared instance. Keys and values are both held weakly. An
 * entry disappears once its name string or its Typeface is collected, and getTypeface then loads
 * the file again.
 */
package app.util2;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import app.log.LogUtil;

import net.jalrotro.baseutil.consts.Consts;

public class TypefaceCache {
    public WeakHashMap<String, WeakReference<Typeface>> cache = new WeakHashMap<>();
    public static volatile TypefaceCache instance;

    /**
     * Uses double-checked locking; instance is volatile, so a second thread never sees a partly
     * built object.
     */
    public static TypefaceCache getInstance() {
        if (instance == null) {
            synchronized (TypefaceCache.class) {
                if (instance == null) {
                    instance = new TypefaceCache();
                }
            }
        }
        return instance;
    }

    public TypefaceCache() {

    }

    public final Typeface loadTypeface(String name) {
        File typeFile1 = null;
        Typeface typeface = null;
        try {
            typeFile1 = new File(Consts.Dirs.fontDir, name);
            if (typeFile1.exists()) {
                typeface = Typeface.createFromFile(typeFile1);
            } else {
                File file = new File(Consts.Dirs.fallbackFontDir, name);
                if (file.exists()) {
                    typeface = Typeface.createFromFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Failed loads are not cached, so every later call for that name tries the files again.
        if (typeface != null) {
            WeakReference<Typeface> typefaceWeakReference = new WeakReference<>(typeface);
            cache.put(name, typefaceWeakReference);
        }
        return typeface;
    }

    /**
     * Synchronized, so concurrent callers share one load path. Null or empty names return null
     * without touching the cache.
     */
    public synchronized Typeface getTypeface(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        WeakReference<Typeface> typefaceWeakReference = cache.get(name);
        if (typefaceWeakReference == null) {
            LogUtil.debug("log_tag", "weak null");
            return loadTypeface(name);
        } else {
            if (typefaceWeakReference.get() == null) {
                LogUtil.debug("log_tag", "obj null");
                return loadTypeface(name);
            } else {
                return typefaceWeakReference.get();
            }
        }
    }

    public void clear() {
        cache.clear();
    }
}
