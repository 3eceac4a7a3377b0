/* Stand-in for XRichText (com.sendtion.xrichtext), not served by the registry:
   the app's picture loader for the rich text editor. */
package com.sendtion.xrichtext;

import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(String imagePath, ImageView imageView, int imageHeight);
}
