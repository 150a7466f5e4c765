package cynorel.wallpaperchanger.download;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Naver Open API로 이미지를 검색해 결과 목록을 만드는 클래스
 *
 */
final class ImageSearchTask extends AsyncTask<String, Void, Void>
{
	/**
	 * Must be assigned before execute, since every step dereferences it.
	 */
	ImageSearchController outer = null;
	
	@Override
	protected final Void doInBackground(String... params)
	{
		return searchImages(params);
	}

	private Void searchImages(String... params)
	{
		String key = params[0];
		
		// Replaced, not appended, so each search holds only the page just fetched.
		outer.results = new ArrayList<ImageItem>();
		
		HttpClient client = new DefaultHttpClient();
		try
		{
			// 데이터를 Naver Open API XML 양식으로 받을 기본 주소
			String text;
			
			// start is outer.page and display is 51, so each request asks for up to 51 items from
			// that position.
			String strURL = "http://openapi.naver.com/search?" +
							"key=YOUR_NAVER_API_KEY&" +
							"query=" + URLEncoder.encode(key, "UTF-8") + "&" +
							"target=image&start=" + outer.page + "&display=51";
			HttpGet get = new HttpGet(strURL);
			ResponseHandler<String> resHandler = new BasicResponseHandler();
			// BasicResponseHandler throws for a status of 300 or above, which lands in the catch
			// and sends canceldlg.
			text = client.execute(get, resHandler);

			// xml parsing
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(text));
			
			int eventType = parser.getEventType();
			String tag = null;
			// Turns true at the first start element and stays true, so only link and thumbnail
			// text after it is collected.
			boolean start = false;
			ImageItem item = null;
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						// tag keeps the name of the open element, and each TEXT event is matched
						// against it.
						tag = parser.getName();
					break;

					// Text after a closing tag (such as indentation) belongs to no element.
					case XmlPullParser.END_TAG:
						tag = "";
					break;
					
					case XmlPullParser.TEXT:

						if (tag.equalsIgnoreCase("start")) start = true;
						// total is what startDownload compares page against.
						if (tag.equalsIgnoreCase("total"))
							outer.total = Integer.parseInt(parser.getText());

						// 이하 현재 조사중인 <item>의 속성을 읽는다
						if (start)
						{
							// link 정보를 파싱하면 item객체를 만들어서 링크를 기록한다.
							if (tag.equalsIgnoreCase("link"))
							{
								// 아이템을 처음으로 만들때
								item = new ImageItem();
								// An item is added only when its thumbnail arrives, so each item
								// expects link before thumbnail.
								item.linkUrl = parser.getText();
							}
							else if (tag.equalsIgnoreCase("thumbnail"))
							{
								item.thumbnailUrl = parser.getText();
								
								// 다하면 결과 목록에 추가
								outer.results.add(item);
							}
						}
					break;
				}
				
				eventType = parser.next();
			}

			// 도달하면 성공적으로 파싱된 것이다. 이제 콜백을 호출한다.
			Message msg2 = outer.handler.obtainMessage();
			Bundle dlginfo = new Bundle();
			dlginfo.putBoolean("noticallback", true);
			
			msg2.setData(dlginfo);

			// Reached only after END_DOCUMENT; a network or parse error goes to the catch and the
			// callback then gets null.
			outer.handler.sendMessage(msg2);
		}
		catch (Exception e)
		{
			// 검색에 실패했으니 다이얼로그를 끈다.
			Message msg2 = outer.handler.obtainMessage();
			Bundle dlginfo = new Bundle();
			dlginfo.putBoolean("canceldlg", true);
			
			msg2.setData(dlginfo);

			outer.handler.sendMessage(msg2);
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		
		return null;
	}
}
