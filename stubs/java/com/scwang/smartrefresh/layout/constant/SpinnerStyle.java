/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by the registry: how a header/footer moves (stored only). */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only Translate is defined here; the real enum also has Scale, FixedBehind, FixedFront and
 * MatchLayout.
 */
public enum SpinnerStyle {
    Translate
}
