/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: popup animation names (stored, not animated). */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * XPopup defines many more animation names than this one.
     */
    ScrollAlphaFromTop
}
