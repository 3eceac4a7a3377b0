/* Stand-in for XRichText (com.sendtion.xrichtext), not served by the registry:
   holds the picture loader the app registers. */
package com.sendtion.xrichtext;

public class XRichText {
    private static final XRichText INSTANCE = new XRichText();
    private IImageLoader imageLoader;

    private XRichText() {
    }

    public static XRichText getInstance() {
        return INSTANCE;
    }

    /**
     * The loader is only stored here, and nothing reads it back; the real editor loads its
     * pictures through it.
     */
    public void setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
