/*
 * Shows a chat screen header whose title and right-button action come from the "title" and
 * "targetId" query parameters of the launching URI. A suffix in the title picks the mode and is
 * stripped before display. "||private" shows a phone icon that dials the number stored under
 * "privatep", "||group" shows a group icon that opens the conversation through PartyNavigator, and
 * "||im" leaves the right button doing nothing.
 */
package com.lanvatia.nw.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.lanvatia.commlib.common.support.ItemRouter;
import com.lanvatia.commlib.party.navigation.PartyNavigator;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nw.R;

public class ConversationActivity extends FragmentActivity {

	private HeaderView header;

	// 会话标题
	private String title = "";
	// 当前聊天会话目的id
	private String targetId = "";
	private boolean isPrivate;
	private boolean isIm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rong_yun_chat);

		header = findViewById(R.id.header);
		// Without URI data, title stays empty and the plain branch below shows an empty title.
		if (getIntent() != null && getIntent().getData() != null) {
			title = getIntent().getData().getQueryParameter("title");
			if (title == null) title = "";
			targetId = getIntent().getData().getQueryParameter("targetId");
		}
		// Suffixes are tested in this order. "Team||group" shows "Team" with the group icon, while
		// a title containing both "||private" and "||group" takes the private branch.
		if (title.contains("||private")) {
			isPrivate = true;
			header.setRightIcon(R.mipmap.party_conversation_icon_phone);
			header.setTitle(title.replace("||private", ""));
		} else if (title.contains("||im")) {
			header.setTitle(title.replace("||im", ""));
			isIm = true;
		} else if (title.contains("||group")) {
			//组对话
			isPrivate = false;
			header.setRightIcon(R.mipmap.party_group_icon_white);
			header.setTitle(title.replace("||group", ""));
		} else header.setTitle(title);
		header.setLeftIcon(R.mipmap.title_back);
		header.setAllClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.txt_header_left:
						finish();
						break;
					case R.id.txt_header_right:
						// In "||im" mode the right button does nothing; with no suffix, isPrivate
						// stays false, so the button opens a conversation.
						if (isIm) break;
						if (isPrivate) {
							ItemRouter.callPhone(ConversationActivity.this, AppPrefs
									.getInstance().getCreativeString("privatep", ""));
						} else {
							//打开群组对话
							PartyNavigator.openConversation(ConversationActivity.this,
									title, targetId);
						}
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * <p/>
	 * 事件处理。
	 *
	 * @param event 接收到的 Event。
	 */

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes this screen when released, and the event is then still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
