// Stand-in for Alibaba IM's IMConversationListUI: base of the conversation-list UI customisation.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {

    public IMConversationListUI(Pointcut pointcut) {
    }

    /** A view shown above the conversations, or null for none. */
    public View getCustomConversationListHeaderView(Fragment fragment, Context context) {
        return null;
    }
}
