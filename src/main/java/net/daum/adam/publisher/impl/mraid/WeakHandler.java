/*
 * Receives HTTP result messages for an AdWebView that it holds only through a weak reference, so
 * queued messages do not keep a discarded view alive. Once the view is collected, messages are
 * dropped. what=1 reports a network error, what=2 hands the body to loadHtml, and other codes such
 * as 0 are ignored.
 */
package net.daum.adam.publisher.impl.mraid;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakHandler extends Handler {
    final WeakReference ref;

    public WeakHandler(AdWebView view) {
        ref = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message message) {
        if(ref == null || ref.get() == null)
            return;
        try {
            AdWebView view = (AdWebView) ref.get();
            // 1 = request failed, 2 = content received
            switch(message.what) {
                case 1:
                	if(view.getErrorListener() != null)
                		view.getErrorListener().report("Network Error", "HttpConnection");
                    break;
                case 2:
                    String content = (String)message.obj;
                    String uri = null;
                    if(message.getData() != null)
                    	uri = message.getData().getString("uri");
                    
            		// Both values must be non-null. A non-String obj, such as a bitmap, throws a
            		// ClassCastException that the outer catch discards, so nothing loads.
            		if(uri != null && content != null)
            			view.loadHtml(uri, content);
                    break;
                default:
                    break;
            }
        } catch(Exception ignored) { }
    }
}
