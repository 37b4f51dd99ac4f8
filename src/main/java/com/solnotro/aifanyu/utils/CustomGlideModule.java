package com.solnotro.aifanyu.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import c.c.a.c.b.b.g_2;
import c.c.a.c.b.b.j_2;
import c.c.a.e.a_2;
import c.c.a.f_2;

/**
 * isManifestParsingEnabled returns false, so modules declared in the manifest are skipped and only
 * this configuration applies.
 */
public class CustomGlideModule extends a_2 {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull f_2 builder) {
        // 1MB 缓存
        builder.a(new j_2(1024 * 1024));
        // 100MB 磁盘缓存
        builder.a(new g_2(context, 1024 * 1024 * 100));
    }
}
