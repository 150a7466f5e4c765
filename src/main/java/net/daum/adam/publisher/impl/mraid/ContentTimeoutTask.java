package net.daum.adam.publisher.impl.mraid;

/**
 * Reports a content-loading timeout to the owner's ad listener; nothing happens if no listener is
 * set.
 */
final class ContentTimeoutTask implements Runnable {
	final ContentLoadingThread owner;

	ContentTimeoutTask(ContentLoadingThread contentloadingthread) {
		owner = contentloadingthread;
	}

	@Override
	public final void run() {
		if (owner.owner.getAdListener() != null)
			owner.owner.getAdListener().report("Content Loading", "Timeout");
	}
}
