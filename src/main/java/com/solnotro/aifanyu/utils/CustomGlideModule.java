package com.solnotro.aifanyu.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class CustomGlideModule extends AppGlideModule {
    /**
     * Returning false stops Glide from also scanning the manifest for modules, so only this class
     * configures it.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * Sizes are in bytes: 1024 * 1024 = 1,048,576 for the in-memory LRU cache, and 1024 * 1024 *
     * 100 = 104,857,600 for the disk cache in the app's internal cache directory.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 1MB 缓存
        builder.setMemoryCache(new LruResourceCache(1024 * 1024));
        // 100MB 磁盘缓存
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 100));
    }
}
