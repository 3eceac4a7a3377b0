/* Stand-in for TakePhoto (com.jph.takephoto), not served by the registry:
 * the result handed to takeSuccess / takeFail (image null on failure). */
package com.jph.takephoto.model;

/**
 * The library's TResult also holds a list of images from getImages().
 */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
