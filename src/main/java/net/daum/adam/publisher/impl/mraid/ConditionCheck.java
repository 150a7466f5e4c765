/*
 * Single-method callback that reports a yes-or-no condition through check().
 */
package net.daum.adam.publisher.impl.mraid;

public interface ConditionCheck {
    boolean check();
}
