/*
 * Watches for content changes and, on each one, scans the SMS outbox for a message whose body
 * contains the watched text, reporting the outcome to the handler given to the constructor. A
 * match sends message what 0x0b carrying the watched text and sets isGoing, after which later
 * onChange calls do nothing; a last row without a match sends 0x0a. The synchronized block on obj
 * lets only one scan run at a time.
 */
package com.brasaro.yishu.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

public class SMSContentObserver extends ContentObserver {

    private Context mContext;
    private Handler mHandler;
    /**
     * Once true it stays true, so each observer reports at most one match.
     */
    private boolean isGoing = false;
    private String observerContent = null;
    final Object obj = new Object();

    public SMSContentObserver(Context c, Handler handler, String content) {
        super(handler);
        mContext = c;
        mHandler = handler;
        observerContent = content;
        LogUtil.e("===", "新建了一个短信观察者");
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (obj) {
            if (!isGoing) {

                String address = null;
                String smsContent = null;
                // 读取系统会话标签为发件箱的
                ContentResolver contentResolver = mContext.getContentResolver();
                Cursor cursor = contentResolver.query(Uri.parse("content://sms/outbox"), null, null, null, null);
                LogUtil.e("===", "准备查询正在发送中的短信");

                // Rows are read until one matches the watched content; otherwise the last outbox
                // row is checked.
                while (cursor.moveToNext()) {
                    LogUtil.e("===", "遍历中");
                    StringBuffer sb = new StringBuffer();
                    address = cursor.getString(cursor.getColumnIndex("address"));
                    smsContent = cursor.getString(cursor.getColumnIndex("body"));
                    if (smsContent != null && smsContent.contains(observerContent)) {
                        break;
                    }
                }

                // An empty outbox, or a last row with a null address or body, leaves this false
                // and sends nothing.
                if (address != null && smsContent != null) {
                    LogUtil.e("===", "找到一个正在发送的短信");
                    if (smsContent.contains(observerContent)) {
                        LogUtil.e("===", "信息内容匹配");
                        isGoing = true;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = observerContent;
                        msg.what = 0x0b;
                        msg.sendToTarget();
                    } else {
                        LogUtil.e("===", "信息内容不匹配");
                        Message msg = mHandler.obtainMessage();
                        msg.what = 0x0a;
                        msg.sendToTarget();
                    }
                }

                // The cursor is closed only here, after the handler message is sent.
                cursor.close();
            }

        }

    }

}
