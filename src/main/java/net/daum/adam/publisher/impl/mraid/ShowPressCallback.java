/*
 * Show-press hook with one no-argument, no-result action method.
 */
package net.daum.adam.publisher.impl.mraid;

public interface ShowPressCallback {

	public abstract void invoke();
}
