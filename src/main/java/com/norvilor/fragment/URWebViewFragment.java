package com.norvilor.fragment;

/**
 * The web view tab under the name its host uses; the page, listener and premium marker are
 * WebViewFragment's.
 */
public class URWebViewFragment extends WebViewFragment {
}
