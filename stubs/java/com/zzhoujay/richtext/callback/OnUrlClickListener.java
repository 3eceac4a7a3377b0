/* Stand-in for zzhoujay RichText (com.zzhoujay.richtext), not served by the registry:
   receives a tapped link; true means the tap was handled. */
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
