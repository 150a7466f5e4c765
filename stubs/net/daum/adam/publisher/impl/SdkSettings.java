// Stand-in for the ad SDK's settings: the priority of its loading threads.
package net.daum.adam.publisher.impl;

import java.util.concurrent.atomic.AtomicInteger;

public final class SdkSettings {
    public static final AtomicInteger threadPriority = new AtomicInteger(Thread.NORM_PRIORITY);
}
