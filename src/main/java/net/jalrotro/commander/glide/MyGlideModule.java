package net.jalrotro.commander.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import app.net.api.DeviceApi;

import java.io.InputStream;

public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Each bitmap handed to the pool is recycled unless it already is, so it must not be
        // drawn afterwards.
        builder.setMemoryCache(new LruResourceCache(0));
        builder.setBitmapPool(new BitmapPoolAdapter() {
            @Override
            public void put(Bitmap bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Registers a factory built on the DeviceApi client for GlideUrl to InputStream loading.
        OkHttpUrlLoader.Factory loaderFactory = new OkHttpUrlLoader.Factory(DeviceApi.getClient());
        registry.replace(GlideUrl.class,java.io.InputStream.class,loaderFactory);
    }
}
