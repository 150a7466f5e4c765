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

/**
 * One HTTP request, run on a thread started by HttpTaskQueue. Results reach callbackHandler as
 * messages: what 0 = started, 1 = failed (obj is the exception), 2 = succeeded (obj is the body
 * text, or a Bitmap for image fetches). Each message carries the current URI under "uri".
 */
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
     * new Handler() binds to the calling thread's Looper and throws if that thread has none.
     */
    public HttpRequestTask() {
        this(new Handler(), null);
    }

    public HttpRequestTask(Handler handler) {
        this(handler, null);
    }

    public HttpRequestTask(Handler handler, String s) {
        callbackHandler = handler;
        userAgent = s;
    }

    public HttpRequestTask(String s) {
        this(new Handler(), s);
    }

    /**
     * A fresh client is built for every request. It uses 10 s connect and read timeouts and an
     * 8192-byte socket buffer, follows redirects but refuses circular ones, and sends no Expect:
     * 100-continue.
     */
    public static DefaultHttpClient createHttpClient() {
        HttpParams httpparams = new BasicHttpParams();
        httpparams.setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
        httpparams.setParameter("http.protocol.allow-circular-redirects", Boolean.valueOf(false));
        HttpClientParams.setRedirecting(httpparams, true);
        httpparams.setParameter("http.connection.timeout", Integer.valueOf(10000));
        httpparams.setParameter("http.socket.timeout", Integer.valueOf(10000));
        HttpConnectionParams.setConnectionTimeout(httpparams, 10000);
        HttpConnectionParams.setSoTimeout(httpparams, 10000);
        HttpConnectionParams.setSocketBufferSize(httpparams, 8192);
        return new DefaultHttpClient(httpparams);
    }

    /**
     * The tracker is created before queueing, so messages report the requested URI until a
     * redirect replaces it.
     */
    private void startRequest(int i, String s) {
        method = i;
        url = s;
        body = null;
        redirectTracker = new RedirectTracker(s);
        HttpTaskQueue.getInstance().enqueue(this);
    }

    private void postError(Object obj) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", redirectTracker.getUriString());
        Message message = Message.obtain(callbackHandler, 1, obj);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    /**
     * Decodes with the platform default charset. Every line gets '\n' appended, so "a\r\nb"
     * becomes "a\nb\n". A read failure posts an error instead of a partial body.
     */
    private void readEntity(HttpEntity httpentity) {
        StringBuilder stringbuilder = new StringBuilder();
        try {
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(httpentity.getContent()));
            String s;
            while ((s = bufferedreader.readLine()) != null)
                stringbuilder.append(s).append('\n');
        } catch (Exception exception) {
            postError(exception);
            return;
        }
        postSuccess(((Object) (stringbuilder.toString())));
    }

    private void postSuccess(Object obj) {
        Bundle bundle = new Bundle();
        bundle.putString("uri", redirectTracker.getUriString());
        Message message = Message.obtain(callbackHandler, 2, obj);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    public final void get(String s) {
        startRequest(0, s);
    }
    
    public final void fetchImage(String s) {
        startRequest(4, s);
    }

    @Override
    public final void run() {
        client = createHttpClient();
        // Each redirect updates the tracker, so later messages report the final URI.
        client.setRedirectHandler(redirectTracker);
        if (userAgent != null)
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        Bundle bundle = new Bundle();
        bundle.putString("uri", redirectTracker.getUriString());
        // Sent before any network work, so the handler sees "started" even if the request then
        // fails.
        Message message = Message.obtain(callbackHandler, 0);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
        try {
        	HttpResponse httpresponse = null;
            switch(method) {
                case 0:
                    HttpGet httpget = new HttpGet(url);
                    httpresponse = client.execute(httpget);
                    break;
                case 4: 
                	HttpGet get = new HttpGet(url);
                	httpresponse = client.execute(get);
                	break;
                case 1: 
                    HttpPost httppost = new HttpPost(url);
                    httppost.setEntity(new UrlEncodedFormEntity(formParams));
                    httpresponse = client.execute(httppost);
                    break;
                case 2: 
                	HttpPut httpput = new HttpPut(url);
                    httpput.setEntity(new StringEntity(body));
                    httpresponse = client.execute(httpput);
                    break;
                case 3:
                	HttpDelete httpdelete = new HttpDelete(url);
                	httpresponse = client.execute(httpdelete);
                    break;
            }
            // Any status other than 200 fails, with the reason phrase as the message. If no branch
            // ran, the null response throws here and is posted as an error.
            int i = httpresponse.getStatusLine().getStatusCode();
            String s = httpresponse.getStatusLine().getReasonPhrase();
            if(i != 200)
            	throw new Exception(s);
            
            // The entity is fully buffered before decoding. decodeStream returns null rather than
            // throwing on bad data, so a null Bitmap can arrive as a success.
            if(method == 4) {
            	HttpEntity entity = httpresponse.getEntity();
            	try {
            		BufferedHttpEntity buffer = new BufferedHttpEntity(entity);
            		Object bm = BitmapFactory.decodeStream(buffer.getContent());
            		postSuccess(bm);
            	} catch (Throwable e) {
            		postError(e);
            	}
            } else {
            	readEntity(httpresponse.getEntity());
            }
        } catch (Exception exception) {
            postError(((Object) (exception)));
        }
        client.getConnectionManager().shutdown();
        // Runs after success or any caught failure, freeing this task's slot so the next pending
        // task starts.
        HttpTaskQueue.getInstance().onTaskFinished(this);
    }


}
