// The loader's task order under the name the app calls: mirrors Universal Image Loader's QueueProcessingType.
package com.b.a.b.a;

public enum i {
    FIFO, LIFO
}
