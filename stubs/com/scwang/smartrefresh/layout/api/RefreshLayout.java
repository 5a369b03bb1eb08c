// Stand-in for the outside smartrefresh library (not served): the layout being pulled.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
