// Stand-in for Alibaba IM's YWIMKit: login succeeds at once; chats open ChattingActivity; unread count is what the app set.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;

import java.util.LinkedHashSet;

public class YWIMKit {
    final String userId;
    private int unreadCount;
    private final LinkedHashSet<String> chats = new LinkedHashSet<>();

    YWIMKit(String userId) {
        this.userId = userId;
    }

    /**
     * The password is ignored and onFailure is never called, unlike the IM SDK, which checks
     * credentials with its server.
     */
    public void login(String password, final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Empty here: notifications are not switched.
     */
    public void setEnableNotification(boolean enable) {
    }

    /**
     * appKey is ignored; the target is recorded so the conversation list below shows a row for it.
     */
    public Intent getChattingActivityIntent(String targetId, String appKey) {
        chats.add(targetId);
        return new Intent().setClassName(SysUtil.getApplication().getPackageName(), ChattingActivity.class.getName())
                .putExtra(ChattingActivity.EXTRA_TARGET, targetId);
    }

    public Fragment getConversationFragment() {
        return new ConversationFragment();
    }

    /** The conversation list: the header of the class bound at CONVERSATION_FRAGMENT_UI_POINTCUT, then one row per chat opened through this kit. */
    public static class ConversationFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout list = new LinearLayout(getActivity());
            list.setOrientation(LinearLayout.VERTICAL);
            Class<?> ui = AdviceBinder.bound.get(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT);
            try {
                View header = ui == null ? null : ((IMConversationListUI) ui.getConstructor(Pointcut.class).newInstance((Object) null))
                        .getCustomConversationListHeaderView(this, getActivity());
                if (header != null) list.addView(header);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            YWIMKit kit = YWAPI.current();
            if (kit == null || kit.chats.isEmpty()) {
                TextView none = new TextView(getActivity());
                none.setText("暂无会话");
                list.addView(none);
                return list;
            }
            for (final String target : kit.chats) {
                TextView row = new TextView(getActivity());
                row.setText(target);
                row.setPadding(30, 30, 30, 30);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(YWAPI.current().getChattingActivityIntent(target, null));
                    }
                });
                list.addView(row);
            }
            return list;
        }
    }
}
