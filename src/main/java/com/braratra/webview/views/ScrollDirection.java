package com.braratra.webview.views;

/**
 * UP: the content moved up (the finger went up); DOWN: the other way; STOP: no movement.
 */
public enum ScrollDirection {
  /**
   * Only start and end Y count, so a gesture that returns to its start is STOP.
   */
  STOP, UP, DOWN
}
