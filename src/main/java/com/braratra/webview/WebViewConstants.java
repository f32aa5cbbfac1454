/*
 * Declares the final class WebViewConstants, which has no fields or methods.
 */
package com.braratra.webview;

public final class WebViewConstants {
}
