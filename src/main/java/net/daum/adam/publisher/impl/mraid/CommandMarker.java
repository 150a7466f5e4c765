/*
 * Empty interface: it declares no methods, so implementing it adds no behavior.
 */
package net.daum.adam.publisher.impl.mraid;

public interface CommandMarker {

}
