// Stand-in for the Huawei HMS push SDK's RemoteMessage, written from the app's calls, not the library's code.
package com.huawei.hms.push;

/**
 * Empty here; the HMS RemoteMessage carries message data and getters.
 */
public class RemoteMessage {
}
