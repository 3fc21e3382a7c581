// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api.RefreshLayout), written from this project's callers.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** Called when the user pulls down at the top. */
    j b(com.scwang.smartrefresh.layout.g.c listener);

    /** Called when the list is scrolled to its bottom. */
    j b(com.scwang.smartrefresh.layout.g.a_2 listener);

    /** The view shown above the content while pulling and refreshing. */
    j b(com.scwang.smartrefresh.header.a_2 header);

    /** The view shown at the bottom while loading more. */
    j b(com.scwang.smartrefresh.layout.c.b_2 footer);

    /** Ends the refresh. */
    j l();

    /** Ends the load-more. */
    j k();
}
