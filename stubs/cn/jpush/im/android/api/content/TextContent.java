/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   a text message body. The in-memory chat carries text only. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        super(ContentType.text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
