/*
 * Plain holder for one view's listener and callback references; every field starts null until it
 * is assigned.
 */
package net.daum.adam.publisher.impl.mraid;

final class ListenerHolder {
  ErrorListener errorListener;
  ReadyListener readyListener;
  ExpandListener expandListener;
  ShowPressCallback showPressCallback;
  CompletionCallback completionCallback;
  StateListener stateListener;
  CloseListener closeListener;
}
