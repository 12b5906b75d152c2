/*
 * Narrows the return type of Glide's request-builder setters to this class, so an app-specific
 * chain keeps its type to the end. Each override calls the parent and casts its result back,
 * except load(String), load(File) and addListener, which return this instance instead. Instances
 * come from AppRequestManager.as(Class), so every builder that manager hands out goes through
 * these overrides and can reach loadUrl. The casts check only the raw class at run time: a parent
 * result of any other class ends in ClassCastException, and the type argument is never checked.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * 各配置方法均返回本类型，便于链式调用
 *
 * @param <TranscodeType>
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Passes all arguments to the parent unchanged; AppRequestManager.as(Class) creates every
     * instance.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // Each cast below holds only when the parent returns an AppRequestBuilder, such as this
        // instance; the generic argument is unchecked, so a wrong TranscodeType would surface only
        // later, where the result is used.
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * The parent's circleCrop and centerCrop, cast back to this builder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast holds as long as the parent's copy keeps the runtime class, as Object.clone
        // does.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        // The key becomes part of the cache identity, so changing it for the same model forces a
        // fresh load rather than a cached result.
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // Y ties the value's type to the option's type, so a mismatched pair fails at compile time
        // rather than at decode.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> type) {
        return (AppRequestBuilder<TranscodeType>) super.decode(type);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsample) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsample);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Overload resolution picks this only when the argument's static type is Object; a String,
        // File, Bitmap or Integer argument goes to its own override below.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Accepts any BaseRequestOptions subclass, so plain RequestOptions can be merged in
        // without first becoming AppRequestOptions.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * addListener(listener), load(String) and load(File) drop the parent's return value and return
     * this builder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        super.addListener(listener);
        // Later chained calls act on this instance, whatever object the parent returned.
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String s) {
        super.load(s);
        return this;
    }

    /**
     * Same as load(String), typed as this builder for chaining.
     */
    public AppRequestBuilder<TranscodeType> loadUrl(String imageUrl){
        super.load(imageUrl);
        // Calls the parent's load(String) directly, not the override above, so a later change to
        // that override does not reach loadUrl.
        return (AppRequestBuilder<TranscodeType>) this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Takes a Bitmap transformation whatever TranscodeType is; the parent decides how it
        // applies to the decoded resource.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

}
