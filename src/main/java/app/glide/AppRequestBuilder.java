package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.h_2;
import c.b.a.k_2;
import c.b.a.l_2;
import c.b.a.q.f_2;
import c.b.a.q.g_2;
import c.b.a.q.p.c.i_2;
import c.b.a.q.p.c.q;
import c.b.a.u.e_2;

import java.io.File;

/**
 * 各配置方法均返回本类型，便于链式调用
 *
 * @param <TranscodeType>
 */
public class AppRequestBuilder<TranscodeType> extends k_2 implements Cloneable {
    /**
     * Passes all arguments to the parent unchanged; AppRequestManager.a(Class) creates every
     * instance.
     */
    public AppRequestBuilder(c.b.a.c_2 glide, l_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public c.b.a.u.a_2 b(boolean flag) {
        return (AppRequestBuilder) super.b(flag);
    }

    @Override
    public c.b.a.u.a_2 d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public c.b.a.u.a_2 e() {
        return (AppRequestBuilder) super.e();
    }

    @Override
    public c.b.a.u.a_2 f() {
        return (AppRequestBuilder) super.f();
    }

    /**
     * Named wrappers around the parent's transform calls: circleCrop uses c and centerCrop uses a
     * with true. Both cast the result back to this builder.
     */
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) c(c.b.a.q.p.c.l_2.c_4, new i_2());
    }

    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) a(c.b.a.q.p.c.l_2.a, new q(), true);
    }

    @Override
    public c.b.a.u.a_2 a(float multiplier) {
        return (AppRequestBuilder) super.a(multiplier);
    }

    @Override
    public c.b.a.u.a_2 a(c.b.a.q.n.k_2 strategy) {
        return (AppRequestBuilder) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * diskCacheStrategy, placeholder and skipMemoryCache are aliases of a(strategy), a(int) and
     * a(boolean) with this builder's return type.
     */
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(c.b.a.q.n.k_2 strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(h_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public c.b.a.u.a_2 a(int value) {
        return (AppRequestBuilder) super.a(value);
    }

    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public c.b.a.u.a_2 a(boolean flag) {
        return (AppRequestBuilder) super.a(flag);
    }

    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.a(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public c.b.a.u.a_2 a(f_2 key) {
        return (AppRequestBuilder) super.a(key);
    }

    @Override
    public c.b.a.u.a_2 a(g_2 option, Object value) {
        return (AppRequestBuilder) super.a(option, value);
    }

    @Override
    public c.b.a.u.a_2 a(Class type) {
        return (AppRequestBuilder) super.a(type);
    }

    @Override
    public c.b.a.u.a_2 a(c.b.a.q.p.c.l_2 downsample) {
        return (AppRequestBuilder) super.a(downsample);
    }

    @Override
    public k_2 a(Object model) {
        // Stores the model in G and sets M directly instead of delegating to the parent.
        G = model;
        M = true;
        return this;
    }

    @Override
    public k_2 a_5(c.b.a.u.a_2 options) {
        return (AppRequestBuilder) super.a_5(options);
    }

    /**
     * Calls the parent's a_5, so a(options) and a_5(options) behave the same.
     */
    @Override
    public c.b.a.u.a_2 a(c.b.a.u.a_2 options) {
        return (AppRequestBuilder) super.a_5(options);
    }

    /**
     * a(listener), a(String) and a(File) drop the parent's return value and return this builder.
     */
    @Override
    public k_2 a(e_2 listener) {
        super.a(listener);
        return this;
    }

    @Override
    public k_2 a(Bitmap bitmap) {
        return (AppRequestBuilder) super.a(bitmap);
    }

    @Override
    public k_2 a(String s) {
        super.a(s);
        return this;
    }

    /**
     * Same as a(String), but typed as this builder for chaining.
     */
    public AppRequestBuilder<TranscodeType> loadUrl(String imageUrl){
        super.a(imageUrl);
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public k_2 a(File file) {
        super.a(file);
        return this;
    }

    @Override
    public k_2 a(Integer resourceId) {
        return (AppRequestBuilder) super.a(resourceId);
    }

    @Override
    public c.b.a.u.a_2 a(c.b.a.q.l_2 transformation) {
        // Goes through the two-argument a with true, like AppRequestOptions.
        return (AppRequestBuilder) a(transformation, true);
    }

}
