// Stand-in for the Xiaomi push SDK's logger interface, written from the app's calls, not the library's code.
package com.xiaomi.a.a.a;

public interface a {
    void a(String content, Throwable t);

    void a(String content);
}
