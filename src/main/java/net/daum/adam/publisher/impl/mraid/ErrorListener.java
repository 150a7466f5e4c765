/*
 * Callback that receives an error message together with the action that failed.
 */
package net.daum.adam.publisher.impl.mraid;

public interface ErrorListener {
    void report (String msg, String action);
}
