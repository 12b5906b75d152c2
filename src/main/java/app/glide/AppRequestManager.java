/*
 * Produces AppRequestBuilder instances for every request and keeps the manager's default options
 * typed as AppRequestOptions. as(Class) is the one place that constructs builders; asDrawable,
 * asBitmap, asGif and the load overloads reach it through the parent and cast the result.
 * setRequestOptions converts any incoming options before the parent stores them.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager makes is an AppRequestBuilder. The casts in asDrawable, asBitmap,
     * asGif and the load overloads depend on this.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    protected synchronized void setRequestOptions(RequestOptions toBeApplied) {
        // 统一转换为本应用的配置类型
        if (toBeApplied instanceof AppRequestOptions) {
            // Already the app type, so the options are passed on without copying.
            super.setRequestOptions(toBeApplied);
        } else {
            // Any other options, for example a plain RequestOptions with centerCrop, are copied
            // onto a fresh AppRequestOptions through apply, so the stored options carry the same
            // settings under the app type.
            super.setRequestOptions(new AppRequestOptions().apply(toBeApplied));
        }
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * String and resource loads both go through asDrawable(), so they produce a Drawable builder.
     */
    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder<Drawable>) asDrawable().load(string);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) asDrawable().load(resourceId);
    }

}
