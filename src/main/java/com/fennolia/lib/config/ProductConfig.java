/*
 * Keeps the sku ids as an unmodifiable set copied from the arguments, so duplicates collapse and
 * argument order is lost.
 */
package com.fennolia.lib.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The product ids (skus) a store sells for pro.
 */
public final class ProductConfig {

    public final Set<String> skus;

    public ProductConfig(String... skus) {
        this.skus = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(skus)));
    }
}
