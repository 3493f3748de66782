/*
 * Backs a grid of picked images and videos followed by one trailing add cell, using a path list
 * that the adapter edits in place. Each real cell loads its path's picture, showing a default
 * video image for .mp4 links that start with "http:", and has a delete icon that removes the same
 * index from paths and extraPaths. The two lists are therefore expected to stay index-aligned.
 * addPosition lets the caller hide the add cell's picture. A new item view is inflated for every
 * position.
 */
package com.lanvatia.commlib.yellowpage.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;
import java.util.Map;

/**
 * 该Adapter使用 R.id.img_delect 作为图片删除Icon
 */

public class IssueGridAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<String> paths;
    private List<String> extraPaths;
    /**
     * Position at which the add cell's picture is hidden; it is compared only for the trailing
     * cell, whose position equals paths.size().
     */
    int addPosition;
    public Map<String, String> extraMap;

    public IssueGridAdapter(Activity activity, List<String> paths, List<String> extraPaths, int addPosition) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // When paths is null, extraPaths and addPosition are not stored either, and the grid shows
        // only the add cell.
        if (paths != null) {
            this.paths = paths;
            this.extraPaths = extraPaths;
            this.addPosition = addPosition;
        }

    }

    @Override
    public int getCount() {
        if (paths != null) {
            // One extra cell is counted for the add button, so three paths give four cells.
            return paths.size() + 1;  // 当 paths == null 只返回 1 个item
        } else {
            return 1;
        }

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 加号位置等于 addPosition 时不显示加号
     */
    public void setAddPosition(int addPosition) {
        this.addPosition = addPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh layout and no state carries over
        // between positions.
        View view = inflater.inflate(R.layout.item_issue_grid, null);


        final ImageView photoView = (ImageView) view.findViewById(R.id.img_photo);
        final ImageView deleteView = (ImageView) view.findViewById(R.id.img_delect);
        final ImageView videoIcon = (ImageView) view.findViewById(R.id.iv_video);
        if (paths != null) {
            if (position != paths.size()) {  // 防止 IndexOutOfBoundsException
                // An empty path leaves the picture and video marker at their layout defaults, but
                // the delete icon is still shown.
                if (!CommonUtils.isEmptyValue(paths.get(position))) {
                    // Every .mp4 path gets the video marker; only those starting with "http:" use
                    // the default video image, and any other path, including a local video, is
                    // passed to loadUrl.
                    if (paths.get(position).endsWith(".mp4")) {
                        videoIcon.setVisibility(View.VISIBLE);
                    } else {
                        videoIcon.setVisibility(View.GONE);
                    }
                    if (paths.get(position).endsWith(".mp4") && paths.get(position).startsWith("http:")) {  // 网络视频显示默认视频图
                        ImageLoader2.loadResIdWithHolder(R.mipmap.icon_default_video, activity, photoView);
                    } else {
                        ImageLoader2.loadUrl(paths.get(position), activity, photoView);
                    }
                }
                deleteView.setVisibility(View.VISIBLE);
            } else { // 该地方显示 +号
                deleteView.setVisibility(View.GONE);
                // Example: with addPosition 9 and nine paths, the add cell sits at position 9 and
                // its picture is hidden, leaving that cell blank.
                if (position == addPosition) {
                    photoView.setVisibility(View.GONE);
                } else {
                    photoView.setVisibility(View.VISIBLE);
                }
            }

        }
        // The listener is also set on the add cell, where the delete view is gone and cannot be
        // tapped.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each list loses the entry at this position only when it is non-empty; an
                    // exception such as an index past the end of extraPaths is printed, and the
                    // grid is refreshed anyway.
                    if (paths != null && paths.size() > 0) {
                        paths.remove(position);
                    }
                    if (extraPaths != null && extraPaths.size() > 0) {
                        extraPaths.remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
