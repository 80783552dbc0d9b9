/*
 * Glide URL whose cache key is a string the caller chooses instead of the URL, so a cached image
 * stays valid when the URL changes.
 */
package com.evbemex.lib.util;

import com.bumptech.glide.load.model.GlideUrl;

public class CachedImageUrl extends GlideUrl {
    private final String cacheKey;

    public CachedImageUrl(String url, String cacheKey) {
        super(url);
        this.cacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }
}
