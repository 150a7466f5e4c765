/*
 * Single no-argument, no-result hook; implementers decide what invoke does.
 */
package net.daum.adam.publisher.impl.mraid;

public interface DismissCallback {

	public abstract void invoke();
}
