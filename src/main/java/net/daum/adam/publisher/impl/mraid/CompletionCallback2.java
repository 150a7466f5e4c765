/*
 * Single no-argument, no-result hook; implementers decide what invoke does.
 */
package net.daum.adam.publisher.impl.mraid;

public interface CompletionCallback2 {

	public abstract void invoke();
}
