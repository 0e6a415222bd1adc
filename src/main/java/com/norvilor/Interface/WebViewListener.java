/*
 * Callback interface with one no-argument method, onFinish, for listeners of web view events.
 */
package com.norvilor.Interface;

public interface WebViewListener {
    public void onFinish();
}
