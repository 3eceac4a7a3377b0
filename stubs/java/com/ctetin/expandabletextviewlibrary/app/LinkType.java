/* Stand-in for ctetin ExpandableTextView (com.ctetin.expandabletextviewlibrary), not served by the registry:
   kinds of tapped links; the app only uses self links written as [text](id). */
package com.ctetin.expandabletextviewlibrary.app;

/**
 * The library's enum also has link and mention kinds.
 */
public enum LinkType {
    SELF
}
