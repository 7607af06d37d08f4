// Stand-in for Glide's DiskCacheStrategy (com.a.a.d.b.b_2); the stand-in keeps no disk cache.
package com.a.a.d.b;

public enum b_2 {
    SOURCE
}
