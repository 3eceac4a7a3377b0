/* Stand-in for XRichText (com.sendtion.xrichtext), not served by the registry:
   a scrolling editor; here it holds one EditText, which getLastFocusEdit() returns. */
package com.sendtion.xrichtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

public class RichTextEditor extends ScrollView {
    private final EditText editText;

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getLastFocusEdit() {
        return editText;
    }
}
