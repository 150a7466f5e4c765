package net.daum.adam.publisher.impl.mraid;

public interface Marker {
}
