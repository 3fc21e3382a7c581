// Stand-in for SmartRefreshLayout's OnLoadmoreListener (com.scwang.smartrefresh.layout.listener.OnLoadmoreListener), written from this project's callers.
package com.scwang.smartrefresh.layout.g;

import com.scwang.smartrefresh.layout.a.j;

public interface a_2 {
    void b(j refreshLayout);
}
