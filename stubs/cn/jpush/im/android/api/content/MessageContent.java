/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   the body of a message, with its kind and string extras. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent {
    private final ContentType contentType;
    private final Map<String, String> stringExtras = new HashMap<>();

    protected MessageContent(ContentType contentType) {
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getStringExtra(String key) {
        // Always null: nothing here sets extras, unlike the JMessage SDK's setStringExtra.
        return stringExtras.get(key);
    }
}
