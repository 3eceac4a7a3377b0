/* Stand-in for TakePhoto (com.jph.takephoto), not served by the registry:
 * the image a TakePhoto run produced. */
package com.jph.takephoto.model;

/**
 * The library's TImage also carries a compressed path and crop flags.
 */
public class TImage {
    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
