/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves
   (stubs/, not the real library): the content of a ShareAction, whose media callers set directly. */
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public BaseMediaObject mMedia;
}
