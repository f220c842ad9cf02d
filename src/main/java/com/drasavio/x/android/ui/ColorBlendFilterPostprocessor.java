/*
 * Fresco postprocessor that blends each decoded image with the given bitmap using GPUImage's
 * color-blend filter. Every instance returns an equal cache key, "blend", whatever bitmap it
 * holds.
 */
package com.drasavio.x.android.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.wasabeef.fresco.processors.gpu.GPUFilterPostprocessor;

public class ColorBlendFilterPostprocessor extends GPUFilterPostprocessor {

    public ColorBlendFilterPostprocessor(Context context, Bitmap bitmap) {
        super(context, new GPUImageColorBlendFilter());
        ((GPUImageColorBlendFilter) getFilter()).setBitmap(bitmap);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("blend");
    }
}
