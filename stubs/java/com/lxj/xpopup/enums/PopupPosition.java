/* Stand-in for XPopup (com.lxj.xpopup), not served by the registry: where an attached popup opens. */
package com.lxj.xpopup.enums;

/**
 * Only Bottom is defined here; the real XPopup enum also has Left, Right and Top.
 */
public enum PopupPosition {
    Bottom
}
