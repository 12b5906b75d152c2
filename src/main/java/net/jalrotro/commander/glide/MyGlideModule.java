package net.jalrotro.commander.glide;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.c_2;
import c.b.a.d_2;
import c.b.a.j_2;
import c.b.a.q.n.c0.e_2;
import c.b.a.q.n.d0.h_2;
import c.b.a.q.o.g_2;
import c.b.a.s.a_2;

import app.net.api.DeviceApi;

import java.io.InputStream;

public class MyGlideModule extends a_2 {
    @Override
    public void a(Context context, d_2 builder) {
        // Each bitmap handed to this callback is recycled unless it already is, so it must not be
        // drawn afterwards.
        builder.e = new h_2(0);
        builder.c = new e_2() {
            @Override
            public void a(Bitmap bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        };
    }

    @Override
    public void a(Context context, c_2 glide, j_2 registry) {
        // Registers a factory built on the DeviceApi instance for g_2 to InputStream loading.
        c.b.a.p.a.c_2.a_2 loaderFactory = new c.b.a.p.a.c_2.a_2(DeviceApi.getInstance());
        registry.a.b(g_2.class,java.io.InputStream.class,loaderFactory);
    }
}
