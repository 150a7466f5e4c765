/*
 * Runs one HTTP request per task on a worker thread and reports its progress to a Handler as
 * messages. get or fetchImage records the method and URL, creates a RedirectTracker and hands the
 * task to HttpTaskQueue, which starts run on a new thread. run builds a fresh client and posts
 * what=0 before sending. It then posts what=2 with the body text or decoded bitmap, or what=1 with
 * the failure; every message carries the tracker's latest URI under the key "uri". Afterwards the
 * task shuts its client down and tells the queue, so the next pending task can start.
 */
package net.daum.adam.publisher.impl.http;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public final class HttpRequestTask implements Runnable {

    private DefaultHttpClient client;
    private final Handler callbackHandler;
    private final String userAgent;
    private String url;
    private String body;
    private List formParams;
    // 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE, 4 = GET decoded as bitmap
    private int method;
    private RedirectTracker redirectTracker;

    /**
     * new Handler() binds to the calling thread's Looper, so these constructors must run on a
     * thread that has one, and callbacks then arrive on that thread.
     */
    public HttpRequestTask() {
        this(new Handler(), null);
    }

    public HttpRequestTask(Handler handler) {
        this(handler, null);
    }

    public HttpRequestTask(Handler handler, String userAgent) {
        callbackHandler = handler;
        this.userAgent = userAgent;
    }

    public HttpRequestTask(String userAgent) {
        this(new Handler(), userAgent);
    }

    /**
     * Each run gets its own client with 10 second connect and read timeouts and an 8192-byte
     * socket buffer. Redirects are followed, circular ones are refused, and Expect: 100-continue
     * is off.
     */
    public static DefaultHttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.protocol.expect-continue", false);
        params.setParameter("http.protocol.allow-circular-redirects", false);
        HttpClientParams.setRedirecting(params, true);
        params.setParameter("http.connection.timeout", 10000);
        params.setParameter("http.socket.timeout", 10000);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return new DefaultHttpClient(params);
    }

    /**
     * Clears body and replaces url, method and tracker, which run reads later on the worker
     * thread; calling this again before that run finishes changes what the worker sends.
     */
    private void startRequest(int method, String url) {
        this.method = method;
        this.url = url;
        body = null;
        redirectTracker = new RedirectTracker(url);
        HttpTaskQueue.getInstance().enqueue(this);
    }

    /**
     * The uri is read when the message is posted, so it reflects any redirect followed so far.
     */
    private void postError(Object obj) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", redirectTracker.getUriString());
        Message message = Message.obtain(callbackHandler, 1, obj);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    /**
     * Reads the body as text in the platform default charset, appending a newline after every
     * line, so "a\r\nb" becomes "a\nb\n". A read failure posts what=1 and returns before any
     * success message.
     */
    private void readEntity(HttpEntity entity) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line;
            while ((line = reader.readLine()) != null)
                text.append(line).append('\n');
        } catch (Exception exception) {
            postError(exception);
            return;
        }
        postSuccess(text.toString());
    }

    private void postSuccess(Object obj) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", redirectTracker.getUriString());
        Message message = Message.obtain(callbackHandler, 2, obj);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    public final void get(String url) {
        startRequest(0, url);
    }
    
    public final void fetchImage(String url) {
        startRequest(4, url);
    }

    @Override
    public final void run() {
        client = createHttpClient();
        client.setRedirectHandler(redirectTracker);
        if (userAgent != null)
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        Bundle bundle = new Bundle();
        bundle.putString("uri", redirectTracker.getUriString());
        // what=0 marks the start; no redirect has happened yet, so it carries the requested URL.
        Message message = Message.obtain(callbackHandler, 0);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
        try {
        	HttpResponse response = null;
            switch(method) {
                case 0:
                    HttpGet httpGet = new HttpGet(url);
                    response = client.execute(httpGet);
                    break;
                case 4: 
                	HttpGet get = new HttpGet(url);
                	response = client.execute(get);
                	break;
                case 1: 
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new UrlEncodedFormEntity(formParams));
                    response = client.execute(httpPost);
                    break;
                case 2: 
                	HttpPut httpPut = new HttpPut(url);
                    httpPut.setEntity(new StringEntity(body));
                    response = client.execute(httpPut);
                    break;
                case 3:
                	HttpDelete httpDelete = new HttpDelete(url);
                	response = client.execute(httpDelete);
                    break;
            }
            // Any status other than 200, including 204 and other 2xx codes, becomes an exception
            // carrying the reason phrase, which the outer catch posts as what=1.
            int status = response.getStatusLine().getStatusCode();
            String reason = response.getStatusLine().getReasonPhrase();
            if(status != HttpStatus.SC_OK)
            	throw new Exception(reason);
            
            // The entity is buffered in memory before decoding. Throwable is caught, so an
            // OutOfMemoryError while decoding is posted as what=1 rather than ending the thread.
            // An undecodable body makes decodeStream return null, which is still posted as what=2.
            if(method == 4) {
            	HttpEntity entity = response.getEntity();
            	try {
            		BufferedHttpEntity buffer = new BufferedHttpEntity(entity);
            		Object bm = BitmapFactory.decodeStream(buffer.getContent());
            		postSuccess(bm);
            	} catch (Throwable e) {
            		postError(e);
            	}
            } else {
            	readEntity(response.getEntity());
            }
        } catch (Exception exception) {
            postError(exception);
        }
        // Reached after both the success and the caught-failure paths. It releases this request's
        // connections and frees its queue slot, so the next pending task starts.
        client.getConnectionManager().shutdown();
        HttpTaskQueue.getInstance().onTaskFinished(this);
    }


}
