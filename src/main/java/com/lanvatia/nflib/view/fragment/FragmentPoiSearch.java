package com.lanvatia.nflib.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.nflib.model.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The place list of the map address pickers: the POIs a search found, each row showing the
 * place (address) and the district/street line under it (snip). Tapping a row hands that
 * place to the listener. The host shows and hides this fragment over its map.
 * <p>
 * Declared in the pickers' layouts as a fragment (android:name this class, id poi_fragment).
 */
public class FragmentPoiSearch extends Fragment {

    /** Place picked in the map screen. */
    public interface OnPoiSelectedListener {
        void onPoiSelected(PositionEntity data);
    }

    /** Place picked in the car-pool address screen. */
    public interface OnPoiSelectListener {
        void onPoiSelected(PositionEntity poiItem);
    }

    private final List<PositionEntity> pois = new ArrayList<>();
    private PoiAdapter adapter;
    private TextView emptyView;
    private OnPoiSelectedListener selectedListener;
    private OnPoiSelectListener selectListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        ListView listView = new ListView(context);
        adapter = new PoiAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PositionEntity poi = pois.get(position);
                if (selectedListener != null) {
                    selectedListener.onPoiSelected(poi);
                }
                if (selectListener != null) {
                    selectListener.onPoiSelected(poi);
                }
            }
        });
        root.addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setText("暂无相关地点");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 80), Gravity.TOP));
        listView.setEmptyView(emptyView);
        return root;
    }

    public void setOnPoiSelectedListener(OnPoiSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnPoiSelectListener(OnPoiSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Replaces the list with the places of a new search result (a list of PositionEntity, as
     * PoiSearcher delivers it).
     */
    public void setData(List poiData) {
        pois.clear();
        if (poiData != null) {
            for (Object item : poiData) {
                if (item instanceof PositionEntity) {
                    pois.add((PositionEntity) item);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPoiList(List poiList) {
        setData(poiList);
    }

    /** Empties the list, e.g. before a new search starts. */
    public void clearResults() {
        pois.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Brings the list up over the map if the host had hidden it. */
    public void showPoiPanel() {
        FragmentManager manager = getFragmentManager();
        if (isHidden() && manager != null) {
            manager.beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public PositionEntity getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row;
            TextView title;
            TextView detail;
            if (convertView == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                int padding = dp(context, 12);
                row.setPadding(padding, padding, padding, padding);
                title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setTextColor(Color.BLACK);
                detail = new TextView(context);
                detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                detail.setTextColor(Color.GRAY);
                row.addView(title);
                row.addView(detail);
                row.setTag(new TextView[]{title, detail});
            } else {
                row = (LinearLayout) convertView;
                TextView[] views = (TextView[]) row.getTag();
                title = views[0];
                detail = views[1];
            }
            PositionEntity poi = pois.get(position);
            title.setText(poi.address == null ? "" : poi.address);
            String line = poi.snip;
            if (line == null || line.length() == 0) {
                line = poi.headAdd;
            }
            detail.setText(line == null ? "" : line);
            detail.setVisibility(line == null || line.length() == 0 ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
