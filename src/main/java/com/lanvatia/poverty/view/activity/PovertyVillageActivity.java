/*
 * Shows the detail screen for one poverty village: a header, a grid of menu shortcuts, four tabbed
 * lists of people, and the village's name, status and expected exit year once a presenter delivers
 * them. onCreate must bind views before setupViews reads the intent extras and builds the grid
 * adapter and pager. loadMenuItems needs the gridItems list and adapter made in setupViews, and
 * loadVillageInfo needs the areaCode and villageId read there. Each tab's fragment reports a count
 * through a listener attached in the pager adapter, which rewrites that tab's entry in the shared
 * tabTitles list and refreshes the strip. Grid taps turn an item's code into a PovertyNavigator
 * call built from areaCode, villageId and the village name taken from the loaded info.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.common.view.adapter.ManageGridAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.links.PovertyUrls;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.HomeGridView;
import com.lanvatia.nflib.widget.PagerSlidingTabStrip;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.common.PovertyNavigator;
import com.lanvatia.poverty.contract.VillageInfoContract;
import com.lanvatia.poverty.fragment.PoorManPublicFragmentByViilage;
import com.lanvatia.poverty.model.InVillageBean;
import com.lanvatia.poverty.model.PovertyVillageInfo;
import com.lanvatia.poverty.presenter.PovertyVillagePresenter;
import com.lanvatia.poverty.view.popup.VillageListPopup;

import java.util.ArrayList;
import java.util.List;

public class PovertyVillageActivity extends BaseActivity implements View.OnClickListener, VillageInfoContract.View2 {

    private HeaderView headerView;//头部标题

    private ViewPager viewPager;//分页

    private ImageView toTopImage;

    private TextView yearText, helpRecordText, selectText, countText, nameText, povertyStatusText, preYearText;

    private PagerSlidingTabStrip tabStrip;

    PoorManPublicFragmentByViilage allFragment, notPovertyFragment, poorFragment, returnPovertyFragment;

    /**
     * Backs both getPageTitle and getCount, so the four entries added in setupViews fix the tab
     * count, and the count listeners change titles by replacing entries in place.
     */
    private List<String> tabTitles;

    HomeGridView gridView;

    /**
     * The same list instance goes to ManageGridAdapter and is read by position in the grid click
     * listener, so loadMenuItems refills it rather than replacing it.
     */
    List<ItemBean> gridItems;
    ManageGridAdapter gridAdapter;
    DisplayMetrics displayMetrics;

    /**
     * areaCode and villageId come from the launching intent; villageName is set only by
     * showVillageInfo, so it stays null until info with a non-empty name arrives.
     */
    private String areaCode, villageId,villageName;
    /**
     * When true, the village switcher popup is created and the village name becomes clickable.
     */
    private boolean inVillage;

    PovertyVillagePresenter presenter;

    VillageListPopup villageSelectDialog;

    int oneDpPx;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited activity field is assigned first because the view setup, adapters and
        // navigator calls below all pass it as the context.
        activity = this;
        setContentView(R.layout.act_poverty_village);
        oneDpPx = ScreenUtils2.dip2px(activity, 1f);
        displayMetrics = getResources().getDisplayMetrics();
        // findViews must run first, since setupViews dereferences gridView, selectText,
        // headerView, viewPager and tabStrip.
        findViews();

        setupViews();
        // Must follow setupViews, which creates gridItems and gridAdapter.
        loadMenuItems();
        // Must follow setupViews, which reads the areaCode and villageId passed to the presenter.
        loadVillageInfo();
    }

    private void setupViews() {
        areaCode = getIntent().getStringExtra("areacode");
        villageId = getIntent().getStringExtra("VillageId");
        // Missing extras leave areaCode and villageId null and inVillage false.
        inVillage = getIntent().getBooleanExtra("invillage", false);

        // On the first call gridItems is null, so a new list is made; the else branch empties an
        // existing list instead of replacing the instance.
        if (gridItems == null) {
            gridItems = new ArrayList<>(10);
        } else {
            gridItems.clear();
        }
        gridAdapter = new ManageGridAdapter(activity, gridItems, true);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index gridItems directly, so blank filler items added by loadMenuItems
                // are clickable too; their code "0" matches no case in onMenuItemClick, so tapping
                // one does nothing.
                ItemBean itemBean = gridItems.get(position);
                onMenuItemClick(itemBean.getCode());
            }
        });

        // The popup exists only in this mode, and showVillageInfo attaches the name click that
        // uses it only in this same mode.
        if (inVillage) {
            villageSelectDialog = new VillageListPopup(activity);
            selectText.setVisibility(View.VISIBLE);
            headerView.setTitle("我驻的村");
        }

        // The order here must match getItem's positions 0 to 3 and the indexes the count listeners
        // pass to tabTitles.set.
        tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("未脱贫");
        tabTitles.add("已脱贫");
        tabTitles.add("返贫");
        viewPager.setAdapter(new VillagePagerAdapter(getSupportFragmentManager()));
        // The strip is bound after the pager has its adapter because it reads the titles and count
        // from that adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With four pages, a limit of 3 keeps every page within reach of any other, so all four
        // fragments are instantiated and get their count listeners without the user swiping.
        viewPager.setOffscreenPageLimit(3);
        styleTabStrip();
    }

    private void findViews() {
        headerView = (HeaderView) findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Default title; setupViews overrides it when the screen is opened in in-village mode.
        headerView.setTitle("贫困村详情");

        toTopImage = (ImageView) findViewById(R.id.iv_to_top);
        selectText = (TextView) findViewById(R.id.tv_select);
        nameText = (TextView) findViewById(R.id.tv_name);
        povertyStatusText = (TextView) findViewById(R.id.tv_ispoverty);
        preYearText = (TextView) findViewById(R.id.tv_prepovertyyear);
        helpRecordText = (TextView) findViewById(R.id.tv_HelpRecoder);


        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        gridView = (HomeGridView) findViewById(R.id.grid_comm);

        // Header clicks go to onClick, which only acts on the left header text by finishing the
        // screen.
        headerView.setAllClickListeners(this);
        toTopImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.iv_to_top) {
        }
    }

    public void loadVillageInfo() {
        // A new presenter is made on each call; its result comes back through showVillageInfo from
        // VillageInfoContract.View2.
        presenter = new PovertyVillagePresenter(this);
        presenter.loadVillageInfo(areaCode, villageId);
    }

    @Override
    public void showVillageInfo(PovertyVillageInfo info) {
        // A null info leaves every view unchanged, and each field below is written only when
        // non-empty, so any field the server leaves out keeps its layout text.
        if (info != null) {
            if (!CommonUtils.isEmptyValue(info.name)) {
                nameText.setText("贫困村: " + info.name);
                if (inVillage) {
                    nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The village list is fetched only while the popup is empty, so the
                            // first tap loads it and later taps reuse it.
                            if (villageSelectDialog.isEmpty()) {
                                villageSelectDialog.refresh();
                            }
                            // The selection listener is replaced on every tap, so only the latest
                            // one is active.
                            villageSelectDialog.setOnVillageSelectedListener(new VillageListPopup.OnVillageSelectedListener() {
                                @Override
                                public void onVillageSelected(InVillageBean villageBean) {
                                    villageSelectDialog.dismiss();
                                    // Opens another instance of this screen for the chosen
                                    // village's areacode and id; this screen is not finished.
                                    PovertyNavigator.openPovertyVillage(activity, villageBean.areacode, villageBean.id);
                                }
                            });
                            villageSelectDialog.show(headerView);
                        }
                    });
                }
                // Stored for the menu actions, which pass it to the navigator.
                villageName =  info.name;
            }
            if (!CommonUtils.isEmptyValue(info.prepovertyyear)) {
                preYearText.setText("预脱贫年份:" + info.prepovertyyear);
            }
            if (!CommonUtils.isEmptyValue(info.ispoverty)) {
                // "1" shows the exited status and "0" the not-exited status; any other value
                // leaves the text unchanged.
                if (info.ispoverty.equals("1")) {
                    povertyStatusText.setText("脱贫状态:已脱贫");
                } else if (info.ispoverty.equals("0")) {
                    povertyStatusText.setText("脱贫状态:未脱贫");
                }
            }

        }
    }

    /**
     * 滑动上部tab
     */
    class VillagePagerAdapter extends FragmentPagerAdapter {

        public VillagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem once per position. The listeners that rename the
            // tabs are attached in instantiateItem.
            switch (position) {
                // Each tab is built lazily with the same areacode and its own outpoverty argument:
                // a single space for position 0, then "2", "1" and "3". An existing field is
                // reused, for example one that instantiateItem already set to a restored fragment.
                case 0:
                    if (allFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", " ");
                        allFragment = new PoorManPublicFragmentByViilage();
                        allFragment.setArguments(bundle);
                    }
                    return allFragment;
                case 1:
                    if (notPovertyFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", "2");
                        notPovertyFragment = new PoorManPublicFragmentByViilage();
                        notPovertyFragment.setArguments(bundle);

                    }
                    return notPovertyFragment;
                case 2:
                    if (poorFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", "1");
                        poorFragment = new PoorManPublicFragmentByViilage();
                        poorFragment.setArguments(bundle);

                    }
                    return poorFragment;
                case 3:
                    if (returnPovertyFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("areacode", areaCode);
                        bundle.putString("outpoverty", "3");
                        returnPovertyFragment = new PoorManPublicFragmentByViilage();
                        returnPovertyFragment.setArguments(bundle);

                    }
                    return returnPovertyFragment;
                default:
                    // getCount returns 4, so only positions 0 to 3 are requested.
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored by the fragment manager skip getItem, so the count listeners are
            // attached here for both new and restored fragments.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    // The field is replaced by whatever instance the fragment manager returned, so
                    // it tracks the live fragment and not only the one getItem created.
                    allFragment = (PoorManPublicFragmentByViilage) item;
                    allFragment.setCountListener(new PoorManPublicFragmentByViilage.CountListener() {
                        @Override
                        public void onCountChanged(int count) {
                            // A count of 12 turns this title into "全部(12)"; the strip redraws from
                            // tabTitles through getPageTitle.
                            tabTitles.set(0, "全部(" + count + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                case 1:
                    notPovertyFragment = (PoorManPublicFragmentByViilage) item;
                    notPovertyFragment.setCountListener(new PoorManPublicFragmentByViilage.CountListener() {
                        @Override
                        public void onCountChanged(int count) {
                            // Switches off the equal-width tabs set in styleTabStrip once a count
                            // is shown; the first tab's listener does not do this.
                            tabStrip.setShouldExpand(false);
                            tabTitles.set(1, "未脱贫(" + count + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                case 2:
                    poorFragment = (PoorManPublicFragmentByViilage) item;
                    poorFragment.setCountListener(new PoorManPublicFragmentByViilage.CountListener() {
                        @Override
                        public void onCountChanged(int count) {
                            tabStrip.setShouldExpand(false);
                            tabTitles.set(2, "已脱贫(" + count + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                case 3:
                    returnPovertyFragment = (PoorManPublicFragmentByViilage) item;
                    returnPovertyFragment.setCountListener(new PoorManPublicFragmentByViilage.CountListener() {
                        @Override
                        public void onCountChanged(int count) {
                            tabStrip.setShouldExpand(false);
                            tabTitles.set(3, "返贫(" + count + ")");
                            tabStrip.notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }

    /**
     * Sizes are turned from dp or sp into pixels and truncated by the int cast: at a density of 3,
     * the 2dp underline and indicator become 6px, and 15sp text becomes 45px at a scaled density
     * of 3.
     */
    private void styleTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setTabPaddingLeftRight(ScreenUtils2.dip2px(activity, 20f));
        tabStrip.setDividerColor(activity.getResources().getColor(R.color.divider));
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, displayMetrics));
        tabStrip.setIndicatorColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setSelectedTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        tabStrip.setTabBackground(R.color.transparent);
    }

    /**
     * 加载各个项适配的
     */
    public void loadMenuItems() {
        // Menu entries are ItemBean(title, action code, icon); the action code is what
        // onMenuItemClick switches on.
        List<ItemBean> items = new ArrayList<>();
        items.add(new ItemBean("扶贫规划","fpgh", R.mipmap.icon_bfgh));
        items.add(new ItemBean("年度扶贫计划","ndfpjh", R.mipmap.icon_ndfpjh));
        items.add(new ItemBean("帮扶单位","fupindanwei", R.mipmap.icon_help_org));
        items.add(new ItemBean("帮扶动态","bangfudongtai", R.mipmap.ic_bfdt));
        items.add(new ItemBean("扶贫公示","xinxigongkai", R.mipmap.fupingongshi));
        // Pads the list to a multiple of three so the last grid row is full: 5 items leaves
        // remainder 2 and adds one blank, and 4 items would leave remainder 1 and add two, giving
        // 6 either way.
        if (items.size() % 3 != 0) {
            if (items.size() % 3 == 1) {
                items.add(new ItemBean("", "0", 0));
                items.add(new ItemBean("", "0", 0));
            } else {
                items.add(new ItemBean("", "0", 0));
            }
        }
        // Refills the list shared with the adapter in place, then notifies it so the grid redraws.
        gridItems.clear();
        gridItems.addAll(items);
        gridAdapter.notifyDataSetChanged();
    }


    private void onMenuItemClick(String action) {
        // Codes with no case here, such as the "0" of the filler items, fall through and do
        // nothing.
        switch (action) {
            case "fupindanwei":
                // villageName is still null if the grid is tapped before showVillageInfo has set
                // it.
                PovertyNavigator.openOrgByVillage(activity, areaCode, villageName, villageId);
                break;
            case "bangfudongtai":
                PovertyNavigator.openRecordByArea(activity,areaCode,villageName,"");
                break;
            case "fpxm":
               PovertyNavigator.notifyCommonModule(activity, PovertyUrls.getAreaCmsColumnUrl(areaCode,"扶贫项目"),"");
                break;
            case "fpgh":
                // Opens the area's CMS column named by the second argument through the shared
                // common module.
                PovertyNavigator.notifyCommonModule(activity, PovertyUrls.getAreaCmsColumnUrl(areaCode,"扶贫规划"),"");
                break;
            case "ndfpjh":
                PovertyNavigator.notifyCommonModule(activity, PovertyUrls.getAreaCmsColumnUrl(areaCode,"年度扶贫计划"),"");
                break;
            case "xinxigongkai":
                // Uses the area's CMS list URL instead of a named column.
                PovertyNavigator.notifyCommonModule(activity, PovertyUrls.getAreaCmsListUrl(areaCode),"");
                break;
            case "tpjh":
                PovertyNavigator.notifyCommonModule(activity, PovertyUrls.getAreaCmsColumnUrl(areaCode,"扶贫资金"),"");
                break;

        }
    }


}
