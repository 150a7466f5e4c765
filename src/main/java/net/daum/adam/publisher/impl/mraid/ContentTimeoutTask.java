/*
 * When run, reports a "Content Loading" / "Timeout" error to the error listener reached through
 * owner.owner, and does nothing if no listener is set.
 */
package net.daum.adam.publisher.impl.mraid;

final class ContentTimeoutTask implements Runnable {
	final ContentLoadingThread owner;

	ContentTimeoutTask(ContentLoadingThread owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.owner.getErrorListener() != null)
			owner.owner.getErrorListener().report("Content Loading", "Timeout");
	}
}
