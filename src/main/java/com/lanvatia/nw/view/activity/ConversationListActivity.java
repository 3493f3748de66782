/*
 * Routing stub for "/im/list": it sets up a header, then at once starts the chat list activity of
 * the same name from commlib and finishes itself. Because it finishes, back from that list returns
 * to whatever came before this screen, not to this one.
 */
package com.lanvatia.nw.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nw.R;

/**
 * Private-message list routed at "/im/list". It hands on to the JMessage conversation list
 * (commlib chat ConversationListActivity).
 */
@Route(path = "/im/list")
public class ConversationListActivity extends FragmentActivity {

	private HeaderView header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rong_yun_list);
		// initHeader runs before initData, though the header is shown only briefly, because
		// initData finishes the screen straight away.
		initHeader();
		initData();
	}

	private void initHeader() {
		header = findViewById(R.id.header);
		header.setTitle("私信");
		header.setLeftIcon(R.mipmap.title_back);
		// The listener gets every header click, but only the left button reacts, by closing the
		// screen.
		header.setAllClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.txt_header_left:
						finish();
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {
		// The list itself is the JMessage one; this screen hands on to it.
		startActivity(new Intent(this, com.lanvatia.commlib.chat.view.activity.ConversationListActivity.class));
		// Finishing right after startActivity keeps this stub off the back stack.
		finish();
	}
	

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
