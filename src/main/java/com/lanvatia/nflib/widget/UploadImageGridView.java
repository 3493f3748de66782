/*
 * A grid of picked media for a post, which also uploads them. setup must run first, because it
 * builds the UploadImageAdapter that most methods use. It also wires taps: the last cell opens a
 * picker, or a type dialog when video is allowed, and other cells open a gallery preview. Picker
 * results come back through addMedia or addVideo, which put UploadImage entries into the adapter's
 * list and hand them to a VideoUploader. The uploader answers through the TextCallback methods,
 * which record per-key names and descriptions in the adapter, close the loading dialog and tell
 * the finish listener. The context is cast to BaseActivity or Activity for the dialog, loading and
 * picker calls.
 */
package com.lanvatia.nflib.widget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.kcode.bottomlib.BottomDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.common.callback.TextCallback;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.view.adapter.UploadImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 上传图片专用
 */
public class UploadImageGridView extends GridView implements TextCallback {
    private FileSelectListener fileSelectListener;
    public UploadImageAdapter adapter;
    UploadFinishListener uploadFinishListener;
    private int maxNum;
    /**
     * These labels are both the dialog texts and the case labels in showTypeDialog. They compile
     * as cases only because they are final and set from string literals, which makes them constant
     * expressions.
     */
    public final String labelVideo = "发布视频";
    public final String labelPhoto = "发布照片";
    public final String labelLink = "发布链接";
    public final String labelProduct = "选择我发布的商品，查周边，文章";
    private Context context;
    private VideoUploader uploadManager; //上传管理
    private InputUrlListener inputUrlListener; //录入链接
    private ReleasedListener releasedListener; //选择已发布
    /**
     * Sets the order of the dialog rows: video and photo from the constructor, then whatever
     * addLinkOption and addProductOption append. The tapped index is looked up in this same list.
     */
    private List<String> optionLabels;
    private boolean canSelectVideo;


    public UploadImageGridView(Context context) {
        super(context, null);
        maxNum = 9;
        canSelectVideo = false;
        optionLabels = new ArrayList<>();
        this.context = context;
        uploadManager = new VideoUploader();
        uploadManager.setListener(this);
        optionLabels.add(labelVideo);
        optionLabels.add(labelPhoto);
    }

    public UploadImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxNum = 9;
        canSelectVideo = false;
        optionLabels = new ArrayList<>();
        this.context = context;
        uploadManager = new VideoUploader();
        uploadManager.setListener(this);
        optionLabels.add(labelVideo);
        optionLabels.add(labelPhoto);
    }

    public void setCanSelectVedio(boolean selectVedio) {
        canSelectVideo = selectVedio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the grid measure every row rather than a
        // scrolling window. The shift keeps the size clear of the two high bits that MeasureSpec
        // uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    /**
     * 设置最大照片数
     *
     * @param num
     */
    public void setMaxNum(int num) {
        // Calls into the adapter, so it only works after setup.
        this.maxNum = num;
        adapter.setMaxCount(maxNum);
    }

    public void setup(int maxCount, String uploadPath, final boolean readOnly) {
        uploadManager.setUploadDir(uploadPath);
        adapter = new UploadImageAdapter(context, maxCount);
        adapter.setReadOnly(readOnly);
        setAdapter(adapter);
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The last cell acts as the add button unless readOnly is set. The picker limit is
                // the room left, so maxCount 9 with 3 images gives 6. Other cells pass the tapped
                // position and all image paths to the gallery.
                if (position == getCount() - 1 && !readOnly) {
                    if (fileSelectListener != null) {
                        fileSelectListener.onFileSelected(UploadImageGridView.this);
                    }
                    if (canSelectVideo) {
                        showTypeDialog(maxCount - adapter.getImageCount());
                    } else {
                        RouteNavigator.openImagePicker((Activity) context, maxCount - adapter.getImageCount());
                    }
                } else {
                    List<UploadImage> images = adapter.getImages();
                    ArrayList<String> previewList = new ArrayList<>();
                    for (int i = 0; i < images.size(); ++i) {
                        previewList.add(images.get(i).getPath());
                    }
                    RouteNavigator.openImageGallery(position, previewList);
                }
            }
        };
        setOnItemClickListener(itemClickListener);
    }

    private void showTypeDialog(final int num) {
        String[] labels = new String[optionLabels.size()];
        BottomDialog dialog = BottomDialog.newInstance("请选择", optionLabels.toArray(labels));
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int index) {
                // The index maps back to a label through optionLabels. Video sets the adapter
                // limit to 1 and opens the video picker with request code 104. Photo restores the
                // limit to the maxNum field and asks for maxNum minus the images present; it
                // ignores the num argument and setup's maxCount. Link and product only call their
                // listeners, and only when one is set.
                switch (optionLabels.get(index)) {
                    case labelLink:
                        AnalyticsEvents.onEvent("publish_url");
                        if (inputUrlListener != null) {
                            inputUrlListener.onInputUrl();
                        }
                        break;
                    case labelVideo:
                        adapter.setMaxCount(1);
                        RouteNavigator.openVideoPicker((Activity) context, 104);
                        AnalyticsEvents.onEvent("publish_video");
                        break;
                    case labelPhoto:
                        adapter.setMaxCount(maxNum);
                        RouteNavigator.openImagePicker((Activity) context, maxNum - adapter.getImageCount());
                        AnalyticsEvents.onEvent("publish_img");
                        break;
                    case labelProduct:
                        if (releasedListener != null) {
                            releasedListener.onReleased();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Each call appends another entry, so calling twice lists the option twice. removeVideoOption
     * removes only the first matching entry.
     */
    public void addLinkOption() {
        optionLabels.add(labelLink);
    }

    public void addProductOption() {
        optionLabels.add(labelProduct);
    }

    public void removeVideoOption() {
        optionLabels.remove(labelVideo);
    }

    /**
     * 选择照片
     *
     * @param resultList
     */
    public void addMedia(List<LocalMedia> resultList) {
        // At most maxNum results are taken, so 12 picked photos with maxNum 9 keep the first 9.
        // The compressed path is preferred over the original, and content: URIs are turned into
        // file paths by getRealPath. The original path is kept in sourcePath.
        int count = resultList.size() > maxNum ? maxNum : resultList.size();
        String compressPath;
        for (int i = 0; i < count; ++i) {
            compressPath = resultList.get(i).getCompressPath();
            String path = resultList.get(i).getPath();
            if (CommonUtils.isEmptyValue(compressPath)) {
                compressPath = path;
            }
            if (compressPath.startsWith("content:")) {
                compressPath = getRealPath(getContext(), Uri.parse(compressPath));
            }
            UploadImage temp = new UploadImage(compressPath);
            temp.sourcePath = path;
            adapter.getImages().add(temp);
        }
        uploadPending();
    }

    /**
     * Reads the MediaStore DATA column of the URI's first row. Returns null when the query gives
     * no cursor or no rows. The finally block closes the cursor even if the column lookup throws.
     */
    public static String getRealPath(Context context, Uri fileUrl) {
        String fileName = null;
        Uri filePathUri = fileUrl;
        Cursor cursor = null;
        try {
            String[] column = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(filePathUri, column, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                fileName = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    /**
     * Sends every adapter entry whose progress is not 100, so earlier unfinished entries are sent
     * again along with the new ones.
     */
    private void uploadPending() {
        UploadImage temp;
        int size = adapter.getImages().size();
        for (int i = 0; i < size; ++i) {
            temp = adapter.getImages().get(i);
            if (temp.getProgress() != 100) {
                uploadManager.uploadImage(temp);
            }
        }
    }

    /**
     * 选择视频
     *
     * @param resultList
     */
    public void addVideo(List<LocalMedia> resultList) {
        // A video replaces the whole grid. When the first result's file exists, the adapter is
        // cleared and given that single entry, a loading dialog is shown, and the uploader
        // processes the file. Exceptions are printed and not rethrown.
        if (resultList != null && resultList.size() > 0) {
            try {
                File file = new File(resultList.get(0).getPath());
                if (file.exists()) {
                    String source = resultList.get(0).getPath();
                    if (!CommonUtils.isEmptyValue(source)) {
                        adapter.clearAll();
                        UploadImage temp = new UploadImage(source);
                        adapter.getImages().add(temp);
                    }
                    adapter.setImages(adapter.getImages());
                    ((BaseActivity) context).showLoadingWithMessage("正在处理视频");
                    uploadManager.processVideo(source);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setUploadedData(List<UploadImage> imgs, List<String> imgUrls) {
        if (adapter != null) {
            adapter.setData(imgs, imgUrls);
        }
    }

    public void setUploadFinishListener(UploadFinishListener callBack) {
        this.uploadFinishListener = callBack;
    }

    public interface UploadFinishListener {
        void onUploadFinished();
    }

    @Override
    public void onStart() {
        ((BaseActivity) context).dismissLoadingDialog();
    }

    @Override
    public void onMessage(String msg) {
    }

    /**
     * Closes the loading dialog and shows the message. If the report concerns a video, it empties
     * the grid, then refreshes it and tells the finish listener.
     */
    @Override
    public void onToggle(String msg, boolean isVideo) {
        ((BaseActivity) context).dismissLoadingDialog();
        ToastUtils2.showToast(msg);
        if (isVideo) {
            adapter.clearAll();
        }
        adapter.notifyDataSetChanged();
        if (uploadFinishListener != null) {
            uploadFinishListener.onUploadFinished();
        }
    }

    @Override
    public void onFinish() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetail(String key, String url, String arg) {
        adapter.putName(key, url);
        adapter.putDescription(key, arg);
        // The upload counts as finished once the adapter holds one name per image, for example 3
        // names for 3 images. Only then are the dialog closed and the listener told. onResult
        // records a name without this check.
        if (adapter.getNames().size() == adapter.getImageCount()) {
            ((BaseActivity) context).dismissLoadingDialog();
            if (uploadFinishListener != null) {
                uploadFinishListener.onUploadFinished();
            }
        }
    }

    @Override
    public void onResult(String key, String result) {
        adapter.putName(key, result);
    }

    /**
     * 获取视频 attachid
     *
     * @return
     */
    public String getVedioAttachid() {
        return uploadManager.getVideoKey();
    }

    /**
     * reset upload
     */
    public void resetUpload() {
        uploadManager.shutdown();
    }

    /*
     * 设置点击选择文件监听
     */
    public void setOnFileSelectListener(FileSelectListener listener) {
        this.fileSelectListener = listener;
    }

    /*
     * 删除按钮监听
     */
    public void setOnDelListener(DelListener listener) {
        // Like setMaxNum, this needs setup to have created the adapter.
        adapter.setOnChangeListener(listener);
    }

    public void setOnInputURLListener(InputUrlListener listener) {
        this.inputUrlListener = listener;
    }

    public void setOnReleasedListener(ReleasedListener listener) {
        this.releasedListener = listener;
    }

    public interface FileSelectListener {
        void onFileSelected(UploadImageGridView gridView);
    }

    public interface DelListener {
        void onDel();
    }

    public interface InputUrlListener {
        void onInputUrl();
    }

    public interface ReleasedListener {
        public void onReleased();
    }

    public void setUploadType(int type) {
        uploadManager.setUploadMode(type);
    }

}
