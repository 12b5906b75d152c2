package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.k_2;
import c.b.a.l_2;
import c.b.a.r.h_2;
import c.b.a.u.f_2;

public class AppRequestManager extends l_2 {
    public AppRequestManager(c.b.a.c_2 glide, h_2 lifecycle, c.b.a.r.l_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager makes is an AppRequestBuilder. The casts in e, d, asGif and the a
     * overloads depend on this.
     */
    @Override
    public k_2 a(Class resourceClass) {
        return new AppRequestBuilder<>(b, this, resourceClass, c_4);
    }

    @Override
    public k_2 e() {
        return (AppRequestBuilder) super.e();
    }

    public AppRequestBuilder<c.b.a.q.p.g.c_2> asGif() {
        return (AppRequestBuilder) a(c.b.a.q.p.g.c_2.class).a_5(l_2.o);
    }

    /**
     * Any options that are not AppRequestOptions are copied into a new AppRequestOptions first, so
     * only that type reaches the parent.
     */
    @Override
    public void a(f_2 toBeApplied) {
        // 统一转换为本应用的配置类型
        if (toBeApplied instanceof AppRequestOptions) {
            super.a(toBeApplied);
        } else {
            super.a(new AppRequestOptions().a(toBeApplied));
        }
    }

    @Override
    public AppRequestBuilder<Bitmap> d() {
        return (AppRequestBuilder<Bitmap>) super.d();
    }

    /**
     * String and resource loads both go through e(), so they produce a Drawable builder.
     */
    public AppRequestBuilder<Drawable> a(String string) {
        return (AppRequestBuilder<Drawable>) e().a(string);
    }

    public AppRequestBuilder<Drawable> a(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) e().a(resourceId);
    }

}
