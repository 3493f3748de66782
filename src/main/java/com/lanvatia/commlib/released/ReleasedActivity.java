/*
 * Shows a tabbed pager of list pages and lets the user pick one entry to hand back to the calling
 * screen. The choice arrives as a ReleasedUrlEvent on the EventBus and is kept in three fields,
 * with each new event replacing the previous one. The right header button returns those fields as
 * the activity result; the left one closes without a result. The activity registers with the bus
 * at the end of onCreate and unregisters in onDestroy, so events are received only during that
 * window.
 */
package com.lanvatia.commlib.released;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.released.adapter.SectionsPagerAdapter;
import com.lanvatia.commlib.released.item.ReleasedUrlEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ViewUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleasedActivity extends BaseActivity {
	/**
	 * Holds the latest selection from ReleasedUrlEvent; an empty url means nothing is chosen yet
	 * and blocks confirmation.
	 */
	private String url = "";
	private String title = "";
	private String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_released);
		SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
		ViewPager viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(sectionsPagerAdapter);
		TabLayout tabs = findViewById(R.id.tabs);
		tabs.setupWithViewPager(viewPager);
		ViewUtils.adjustTabWidth(tabs);

		HeaderView mHeaderView = (HeaderView) findViewById(R.id.head_view);
		mHeaderView.setTitle(getString(R.string.released_title));
		mHeaderView.setRightSecondText(getString(R.string.complete));
		mHeaderView.setLeftIcon(R.mipmap.title_back);
		// One listener serves the whole header and branches on the id of the clicked view.
		mHeaderView.setAllClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.txt_header_right) {
					// Without a selection, the activity shows a toast and stays open instead of
					// returning an empty result.
					if (TextUtils.isEmpty(url)) {
						ToastUtils.show("请选择内容");
						return;
					}
					// Return the selected item to the caller
					Intent backUrl = new Intent();
					backUrl.putExtra("url", url);
					backUrl.putExtra("title", title);
					backUrl.putExtra("image_url", imageUrl);
					// The caller reads the extras "url", "title" and "image_url" from the intent
					// it gets back with RESULT_OK.
					setResult(RESULT_OK, backUrl);
					finish();
				} else if (v.getId() == R.id.txt_header_left) {
					// Finishing without setResult leaves Android's default RESULT_CANCELED for the
					// caller.
					finish();
				}
			}
		});
		EventBusUtils.register(this);
	}

	/**
	 * MAIN delivery writes the fields on the UI thread, which is the thread where the click
	 * listener reads them; a null event leaves the earlier selection unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ReleasedUrl(ReleasedUrlEvent event) {
		if (event != null) {
			url = event.getUrl();
			title = event.getTitle();
			imageUrl = event.getImageUrl();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
	}
}
