// Stand-in for Banner's click listener (com.youth.banner.listener.OnBannerListener), written from this project's callers.
package com.youth.banner.a;

public interface b_2 {
    /** The page at position was tapped. */
    void a(int position);
}
