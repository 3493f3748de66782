/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   a custom message body of named values. The in-memory chat never creates one (it carries text
   only); the type exists because ConversationListAdapter reads it. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public class CustomContent extends MessageContent {
    private final Map<String, Boolean> booleanValues = new HashMap<>();

    CustomContent() {
        super(ContentType.custom);
    }

    /** The stored value, or null when the key was never set. */
    public Boolean getBooleanValue(String key) {
        // Always null: nothing here sets values, unlike the JMessage SDK's setBooleanValue.
        return booleanValues.get(key);
    }
}
