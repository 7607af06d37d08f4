// Stand-in for Glide's DiskCacheStrategy; the stand-in keeps no disk cache.
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    SOURCE
}
