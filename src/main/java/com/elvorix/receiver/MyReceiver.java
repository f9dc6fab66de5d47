/*
 * Reacts to JPush broadcasts, acting only when the user taps a notification. It reads the push's
 * extra JSON and picks a screen by messageTypeNo. It then starts that screen with the message id
 * and, for some types, an id taken from a nested messagePara JSON. Each intent sets NEW_TASK,
 * which Android needs when an activity is started from a non-activity context such as a receiver,
 * and CLEAR_TOP, which finishes any activities above an existing copy of the target.
 */
package com.elvorix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvorix.activity.ConstructionActivity;
import com.elvorix.activity.ConstructionDetailsActivity;
import com.elvorix.activity.MainActivity;
import com.elvorix.activity.SystemMessageActivity;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Type codes are compared as strings against messageTypeNo; codes "2", "5" and "11" all lead
	 * to ConstructionActivity with the same extras.
	 */
	private final static String TYPE_SYSTEM_MESSAGE = "1";                    // 系统消息
	private final static String TYPE_CONSTRUCTION_NODE = "2";                 // 施工节点消息
	private final static String TYPE_MAIN = "3";                              // 首页消息
	private final static String TYPE_TREND = "4";                             // 动态消息
	private final static String TYPE_CONSTRUCTION_NODE_ALT = "5";             // 施工节点消息
	private final static String TYPE_CONSTRUCTION_NODE_11 = "11";             // 施工节点消息

	public MyReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Received-message and received-notification broadcasts match these branches but do
		// nothing, so only the opened-notification action reaches handleMessage.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			handleMessage(context, bundle);
		}
	}

	/**
	 * 处理消息
	 */
	private void handleMessage(final Context ctx, Bundle bundle) {
		// EXTRA_EXTRA holds a JSON string. If it is missing or parsing throws, messageType stays "";
		// without a messageTypeNo it is null. Then no branch below matches, and nothing is opened.
		String jsonOut = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String messageType = "";         // 1:系统消息  2:施工节点消息  3:跳转主页  4:动态消息  5:施工节点消息  11:施工节点消息
		String messagePara = "";
		String messageId = "";
		try {
			JSONObject json = JSON.parseObject(jsonOut);
			// A missing key yields null, so messageId and messagePara can be null without raising
			// the exception below.
			messageType = json.getString("messageTypeNo");
			messageId = json.getString("messageId");
			messagePara = json.getString("messagePara");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 系统消息
		if (TYPE_SYSTEM_MESSAGE.equals(messageType)) {
			Intent aIntent = new Intent();
			aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra(SystemMessageActivity.messageIdExtra, messageId);
			aIntent.setClass(ctx, SystemMessageActivity.class);
			ctx.startActivity(aIntent);
		}
		// 施工节点消息
		else if (TYPE_CONSTRUCTION_NODE.equals(messageType)) {
			String nodeId = "";
			// If messagePara is null or not valid JSON, the parse or the getString call throws,
			// and the tap is dropped by returning here. The outer parse instead carries on with
			// its defaults; a parsed messagePara without nodeId passes null onward.
			try {
				JSONObject paraJson = JSON.parseObject(messagePara);
				nodeId = paraJson.getString("nodeId");
			} catch (Exception e) {
				return;
			}
			Intent aIntent = new Intent();
			aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("constructionNodeId", nodeId);
			aIntent.putExtra("messageId", messageId);
			aIntent.setClass(ctx, ConstructionActivity.class);
			ctx.startActivity(aIntent);
		}
		// 跳转首页
		else if (TYPE_MAIN.equals(messageType)) {
			Intent aIntent = new Intent();
			aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Adds the fixed value 1 under key_rb alongside the message id for MainActivity to
			// read.
			aIntent.putExtra("key_rb", 1);
			aIntent.putExtra("messageId", messageId);
			aIntent.setClass(ctx, MainActivity.class);
			ctx.startActivity(aIntent);
		}
		// 动态消息
		else if (TYPE_TREND.equals(messageType)) {
			String trendId = "";
			try {
				JSONObject paraJson = JSON.parseObject(messagePara);
				trendId = paraJson.getString("trendId");
			} catch (Exception e) {
				return;
			}
			Intent aIntent = new Intent();
			aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// The trend id goes under the all-lowercase key "trendid", which
			// ConstructionDetailsActivity must read by exactly that spelling.
			aIntent.putExtra("trendid", trendId);
			aIntent.putExtra("messageId", messageId);
			aIntent.setClass(ctx, ConstructionDetailsActivity.class);
			ctx.startActivity(aIntent);
		}
		// 施工节点消息
		else if (TYPE_CONSTRUCTION_NODE_ALT.equals(messageType)) {
			String nodeId = "";
			try {
				JSONObject paraJson = JSON.parseObject(messagePara);
				nodeId = paraJson.getString("nodeId");
			} catch (Exception e) {
				return;
			}
			Intent aIntent = new Intent();
			aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("constructionNodeId", nodeId);
			aIntent.putExtra("messageId", messageId);
			aIntent.setClass(ctx, ConstructionActivity.class);
			ctx.startActivity(aIntent);
		}
		// 施工节点消息
		else if (TYPE_CONSTRUCTION_NODE_11.equals(messageType)) {
			String nodeId = "";
			try {
				JSONObject paraJson = JSON.parseObject(messagePara);
				nodeId = paraJson.getString("nodeId");
			} catch (Exception e) {
				return;
			}
			Intent aIntent = new Intent();
			aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("constructionNodeId", nodeId);
			aIntent.putExtra("messageId", messageId);
			aIntent.setClass(ctx, ConstructionActivity.class);
			ctx.startActivity(aIntent);
		}
	}
}
