package com.braratra.webview.enums;

/**
 * Where the toolbar sits. The builder only declares a field of this type.
 */
public enum ToolbarPosition {
}
