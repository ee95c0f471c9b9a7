/*
 * Fetches one activity notice from the notification endpoint and posts it as a system notification
 * whose tap target depends on the message type and action. doInBackground builds the JSON request
 * and posts it. On an "ok" reply it stores one MessageInfo in the messages field and returns a
 * state code. onPostExecute reads that code together with the field on the UI thread, maps each
 * message to an Intent, wraps it in a PendingIntent and notifies. MyTextReceiver is a separate
 * receiver that forwards a broadcast's extras to TextNotificationActivity.
 */
package com.milalix.locker.common.http;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.milalix.locker.R;
import com.milalix.locker.clientapp.ExchangeOrderListAct;
import com.milalix.locker.clientapp.MainTabHost;
import com.milalix.locker.clientapp.MoreFragmentFeedback;
import com.milalix.locker.clientapp.MyAccountRecord;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.bean.MessageInfo;
import com.milalix.locker.common.util.TextNotificationActivity;
import com.milalix.locker.common.util.LockConfigXmlHelper;
import com.milalix.locker.picdetail.BannerDetailLevel3;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetNotificationAsyncTask_GetListMsgActivity extends
		AsyncTask<Object, Integer, Object> {
	private Context context;
	private String logTag = "GetNotificationAsyncTask_GetListMsgActivity";
	private String fromAddress = null;
	/**
	 * Set only in the background step and read afterwards in onPostExecute; it stays null for any
	 * result other than "ok", so nothing is notified.
	 */
	private ArrayList messages;

	private String adId, adType;

	/**
	 * fromAddress is sent under the key "fromAdress"; adId and adType go with it unless
	 * fromAddress is "2003".
	 */
	public GetNotificationAsyncTask_GetListMsgActivity(Context context,
			String fromAddress, String adId,
			String adType) {
		this.context = context;
		this.fromAddress = fromAddress;
		this.adId = adId;
		this.adType = adType;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestMessages(); // 获取数据，返回状态
	}

	/**
	 * 请求通知消息并保存到 messages
	 * 
	 * @return 状态码，0 表示成功
	 */
	private Integer requestMessages() {
		// Returns -103, -104 or -105 when encoding, protocol or other I/O fails during the POST,
		// and -106 when the reply is not the expected JSON. Otherwise it returns 0, which includes
		// the "err", "timeout", "deny" and "nodata" results that store nothing.
		int state = 0;
		BasicHttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpPost httpPost = new HttpPost(RequestUtils.resolveUrl(
				"http://api.service.example:8080/?m=Notification&a=GetListMsgActivity"));

		// RequestUtils.buildBaseJson supplies the common fields, this method adds its own, and
		// RequestUtils.buildParams turns the object into form pairs.
		JSONObject jsonObject = RequestUtils.buildBaseJson();
		LockConfigXmlHelper.loadLockConfigProfile(MainApp.instance
				.getApplicationContext());

		try {
			jsonObject.put("fromAdress", fromAddress);
			if (!"2003".equals(fromAddress)) {
				jsonObject.put("adID", adId);
				jsonObject.put("adType", adType);
			}

		} catch (JSONException e) {
			// A failed put is only logged; the request is still sent with whatever fields were
			// added.
			e.printStackTrace();
		}
		List nameValuePairs = RequestUtils
				.buildParams(jsonObject);

		String response;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			response = EntityUtils.toString(httpResponse.getEntity());
		} catch (UnsupportedEncodingException e) {
			state = -103;
			e.printStackTrace();
			return state;
		} catch (ClientProtocolException e) {
			state = -104;
			e.printStackTrace();
			return state;
		} catch (IOException e) {
			state = -105;
			e.printStackTrace();
			return state;
		}

		try {
			// Every ActivityInfo field is read with getString or getInt, which throw when a key is
			// missing. One absent field therefore turns the whole reply into state -106, and
			// onPostExecute then posts nothing.
			JSONObject json = new JSONObject(response);
			String result = json.getString("Result");
			if ("ok".equals(result)) {
				// Only one message is built per reply, so the notification loop below runs once.
				messages = new ArrayList<MessageInfo>();
				JSONObject activityInfo = json.getJSONObject("ActivityInfo");
				MessageInfo msg = new MessageInfo();
				String logoURL = activityInfo.getString("logoURL");
				String content = activityInfo.getString("msgContent");
				String action = activityInfo.getString("msgAction");
				int id = activityInfo.getInt("msgID");
				String title = activityInfo.getString("msgName");
				int msgType = activityInfo.getInt("msgType");
				String actionURL = activityInfo.getString("msgActionURL");
				int activityId = activityInfo.getInt("activityID");
				msg.setLogoUrl(logoURL == null ? "" : logoURL);
				msg.setContent(content == null ? "" : content);
				msg.setMsgAction(action == null ? "" : action);
				msg.setMsgId(id);
				msg.setTitle(title == null ? "" : title);
				msg.setMsgType(msgType);
				msg.setMsgActionUrl(actionURL == null ? "" : actionURL);
				msg.setActivityId(activityId);

				messages.add(msg);
			} else if (result.equals("err")) {
				// 服务器异常
			} else if (result.equals("timeout")) {
				// 超时
			} else if (result.equals("deny")) {
				// 禁止操作
			} else if (result.equals("nodata")) {
				// 暂无数据更新
			}
		} catch (JSONException e) {
			state = -106;
			e.printStackTrace();
			return state;
		}
		httpClient.getConnectionManager().shutdown();
		state = 0;
		return state;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A nonzero state is ignored silently: no notification is shown and nothing else is
		// called.
		int state = (Integer) result;

		Intent intent = null;
		PendingIntent pendingIntent = null;
		NotificationManager mNotifyMgr = null;
		Notification notification = null;
		// remoteView
		RemoteViews contentView = null;
		// 调用后台 请求/处理结果
		if (state == 0) {
			ArrayList messages = this.messages;
			try {
				if (messages != null && messages.size() > 0) {
					for (int i = 0; i < messages.size(); i++) {
						// 根据消息类型选择跳转方式
						int step = 1;

						MessageInfo messageInfo = (MessageInfo) messages.get(i);
						switch (messageInfo.getMsgType()) {
						case 1001:
							step = 2;
							break;
						case 1002:
							step = 3;
							break;
						case 1003:
							step = 4;
							break;
						case 1004:

							// msgAction is parsed as an integer; a non-numeric value throws
							// NumberFormatException, which the outer catch takes, so that message
							// gets no notification.
							switch (Integer.parseInt(messageInfo.getMsgAction())) {
							case 2001:
								step = 5;
								break;
							case 2002:
								step = 6;
								break;
							case 2003:
								step = 9;
								break;
							case 2004:
								step = 10;
								break;
							case 2005:
								step = 11;
								break;
							case 2006:
								step = 8;
								break;
							case 2007:
								step = 7;
								break;
							case 2008:
								step = 12;
								break;
							case 2009:
								step = 13;
								break;
							default:
								break;
							}
							break;
						default:
							break;
						}

						// Tab-index steps open MainTabHost at 5 for tab 1, 6 for tab 2, 7 for tab
						// 0, and 8 and 13 for tab 3.
						switch (step) {
						case 1:
							// 未知类型，不设置跳转
							intent = null;
							pendingIntent = null;
							break;
						case 2:
							// Step 2 wraps an empty Intent with request code 0. This PendingIntent
							// is the one shown, because the msgId-based PendingIntent below is
							// skipped for msgType 1001.
							intent = new Intent();
							pendingIntent = PendingIntent.getActivity(context,
									0, intent, 0);
							break;
						case 3:
							intent = new Intent(context,
									BannerDetailLevel3.class);
							// Step 3 passes msgActionUrl to BannerDetailLevel3 under
							// "extraname_bigpic_url".
							intent.putExtra(
									"extraname_bigpic_url",
									messageInfo.getMsgActionUrl());
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							break;
						case 4:
							intent = new Intent();
							// Step 4 opens msgActionUrl in whatever app handles ACTION_VIEW for
							// that URI.
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse(messageInfo.getMsgActionUrl()));
							break;
						case 5:
							intent = new Intent();
							// setData(Uri)内的字符串必须是唯一的，否则PendingIntent会被合并
							intent.setData(Uri.parse("custom://"
									+ System.currentTimeMillis()));
							intent.setClass(context, MainTabHost.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("current_tab_index", 1);// 转的参数
							break;
						case 6:
							intent = new Intent();
							intent.setClass(context, MainTabHost.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("current_tab_index", 2);// 转的参数
							intent.setData(Uri.parse("custom://"
									+ System.currentTimeMillis()));
							break;
						case 7:
							intent = new Intent();
							intent.setData(Uri.parse("custom://"
									+ System.currentTimeMillis()));
							intent.setClass(context, MainTabHost.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("current_tab_index", 0);// 转的参数
							break;
						case 8:
							intent = new Intent();
							intent.setClass(context, MainTabHost.class);
							intent.setData(Uri.parse("custom://"
									+ System.currentTimeMillis()));
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("current_tab_index", 3);
							break;
						case 9:
							intent = new Intent(context, MyAccountRecord.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							break;
						case 10:
							intent = new Intent(context,
									ExchangeOrderListAct.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							break;
						case 11:
							intent = new Intent(context, MoreFragmentFeedback.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							break;
						case 12:
							intent = new Intent();
							intent.setClass(context,
									TextNotificationActivity.class);
							// Step 12 passes title and content to TextNotificationActivity as
							// "title" and "msg". The request-code-100 PendingIntent built here is
							// replaced below, because its msgType is 1004, not 1001.
							intent.putExtra("title", messageInfo.getTitle());
							intent.putExtra("msg", messageInfo.getContent());
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							pendingIntent = PendingIntent.getActivity(context,
									100, intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							break;
						case 13:
							intent = new Intent();
							intent.setClass(context, MainTabHost.class);
							intent.setData(Uri.parse("custom://"
									+ System.currentTimeMillis()));
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("current_tab_index", 3);// 转的参数
							// The activity id travels as an extra beside tab index 3; only this
							// extra sets step 13 apart from step 8.
							intent.putExtra(
									"ActivityNotification_ActivityID",
									messageInfo.getActivityId());

							break;
						default:
							// do nothing
							break;
						}
						mNotifyMgr = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);

						// 这里指定调用的通知实力是：android.app.Notification
						notification = new Notification();
						// Uses the plain Notification fields with a custom RemoteViews layout;
						// title and content fill the views with ids title and text.
						notification.icon = R.drawable.app_icon_small;// 图标id
						contentView = new RemoteViews(
								context.getPackageName(),
								R.layout.notification);
						contentView.setImageViewResource(R.id.image,
								R.drawable.app_icon_small);
						contentView.setTextViewText(R.id.title,
								messageInfo.getTitle());
						contentView.setTextViewText(R.id.text,
								messageInfo.getContent());
						notification.contentView = contentView;
						notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
						// msgID与通知id关系：通知id = - msgID + i
						if (messageInfo.getMsgType() != 1001 && intent != null) {
							// Using msgId as the request code keeps PendingIntents for different
							// messages apart, and FLAG_UPDATE_CURRENT refreshes the extras of an
							// earlier one with the same code. For step 1 the intent is null, so
							// pendingIntent stays null and a tap does nothing.
							pendingIntent = PendingIntent.getActivity(context,
									messageInfo.getMsgId(), intent,
									PendingIntent.FLAG_UPDATE_CURRENT);
						}

						notification.contentIntent = pendingIntent;
						// With msgId 57 at index 0 the id is -57, so a later notice with the same
						// msgId replaces the shown one instead of stacking.
						mNotifyMgr.notify(-messageInfo.getMsgId() + i,
								notification);
					}
				} else {
					// 无通知
				}
			} catch (Exception e) {
				// Any exception stops the loop, so messages after the failing one get no
				// notification.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies all extras of the incoming broadcast into an explicit Intent for
	 * TextNotificationActivity; FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is
	 * not an Activity.
	 */
	public static class MyTextReceiver extends BroadcastReceiver
	{
	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    Intent textIntent = new Intent();
	    textIntent.putExtras(intent);
	    textIntent.setClass(context, TextNotificationActivity.class);
	    textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(textIntent);
	  }
	}
}
