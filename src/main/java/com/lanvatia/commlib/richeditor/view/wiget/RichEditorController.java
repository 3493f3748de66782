/*
 * Hosts a rich text editor by inflating a layout with an EditorWebView and two menu bars and
 * adding it to the parent view. The top bar holds text style, divider, undo and redo, and the
 * second bar, hidden at first, holds bold, italic and heading. Every tab click arrives in
 * onTabClick, which maps the bean's menuType code to an EditorWebView command or shows or hides
 * the second bar. The web view reports the styles at the selection through a decoration listener,
 * which resyncs the second bar's highlights, and a playback listener dims and disables both bars.
 * onActivityResult, when called by the host, inserts the picked images.
 */
package com.lanvatia.commlib.richeditor.view.wiget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EditorMenuBean;
import com.lanvatia.commlib.richeditor.utils.PlaybackListener;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑器控制器
 */

public class RichEditorController implements EditorMenuTabBar.OnTabClickListener {
    Activity activity;
    //一级菜单列表
    ArrayList<EditorMenuBean> topMenuBeans;
    EditorMenuTabBar toolbar;
    //二级菜单列表
    ArrayList<EditorMenuBean> secondMenuBeans;
    EditorMenuTabBar bottomToolbar;
    EditorWebView editorWebView;
    LinearLayout bottomBar;
    LinearLayout secondBottomBar;
    ProgressDialog progressDialog;
    //回显html
    private String initialHtml;

    /**
     * @param activity      宿主activity
     * @param parentView    宿主父布局
     * @param initialHtml   回显html
     */
    public RichEditorController(Activity activity, RelativeLayout parentView, String initialHtml) {
        this.activity = activity;
        this.initialHtml = initialHtml;
        // Inflated with a null root, then added to parentView so it takes the parent's layout
        // params.
        View layout = LayoutInflater.from(activity).inflate(R.layout.aricheditor, null);
        editorWebView = (EditorWebView) layout.findViewById(R.id.editor);
        bottomBar = (LinearLayout) layout.findViewById(R.id.linear_bottom);
        secondBottomBar = (LinearLayout) layout.findViewById(R.id.linear_second_bottom);
        // Stays hidden until the text-style tab (type 2) is toggled on.
        secondBottomBar.setVisibility(View.GONE);
        parentView.addView(layout);
        // Editor listeners are registered first, then the menus are built. The initial html is
        // loaded at the end of initMenus, once both bars exist.
        initEditor();
        initMenus();
    }

    public void setHtml(String html){
        editorWebView.setHtml(html);
    }

    private void initMenus() {
        // The menuType codes must match the cases in onTabClick and the checks in the decoration
        // listener. The top bar uses 2, 14, 4 and 5, and the second bar uses 6, 7 and 10.
        EditorMenuBean text, undo, redo, bold, line, h1, italic;
        topMenuBeans = new ArrayList<>();
        undo = new EditorMenuBean(4, R.drawable.editor_undo);
        redo = new EditorMenuBean(5, R.drawable.editor_redo);
        text = new EditorMenuBean(2, R.drawable.editor_a);
        line= new EditorMenuBean(14, R.drawable.editor_addline);
        // The order of these adds sets the left-to-right order of the buttons.
        topMenuBeans.add(text);
        topMenuBeans.add(line);
        topMenuBeans.add(undo);
        topMenuBeans.add(redo);
        toolbar = new EditorMenuTabBar(activity);
        toolbar.setMenuItems(topMenuBeans,bottomBar);
        toolbar.setOnTabClickListener(this);

        secondMenuBeans = new ArrayList<>();
        bold = new EditorMenuBean(6, R.drawable.editor_bold);
        italic = new EditorMenuBean(7, R.drawable.editor_italic);
        h1 =new EditorMenuBean(10, R.drawable.editor_h1);
        secondMenuBeans.add(bold);
        secondMenuBeans.add(italic);
        secondMenuBeans.add(h1);
        bottomToolbar = new EditorMenuTabBar(activity);
        bottomToolbar.setMenuItems(secondMenuBeans,secondBottomBar);
        bottomToolbar.setOnTabClickListener(this);

       // Null or empty html leaves the editor as loaded.
       if (!TextUtils.isEmpty(initialHtml)){
           setHtml(initialHtml);
       }
    }

    private void initEditor() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        // Text changes are received but ignored.
        editorWebView.setOnTextChangeListener(new EditorWebView.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
            }
        });
        editorWebView.setOnDecorationChangeListener(new EditorWebView.OnDecorationChangeListener() {
            @Override
            public void onDecorationChange(String text, List<EditorWebView.StyleType> types) {

                // The first pass clears every second-menu bean and deselects the buttons that were
                // highlighted. This runs before the empty check, so an empty selection leaves all
                // of them off.
                for (EditorMenuBean editorMenuBean : secondMenuBeans) {
                    if (editorMenuBean.isSelectble) {
                        bottomToolbar.getViewByType(editorMenuBean.menuType).setSelected(false);
                    }
                    editorMenuBean.isSelectble = false;
                }

                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // 按当前选中文字的样式同步二级菜单的选中状态
                for (EditorMenuBean editorMenuBean : secondMenuBeans) {
                    // Each branch is guarded by the bean's menuType, so getViewByType is only
                    // called for types present in the second bar. Here that is 6, 7 and 10, and
                    // the branches for 8, 9, 16 and 17 never match. Example: types [bold, italic]
                    // highlights 6 and 7 and leaves 10 off.
                    if (types.contains(EditorWebView.StyleType.bold) && 6 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(6).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }
                    if (types.contains(EditorWebView.StyleType.h1) && 10 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(10).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }
                    if (types.contains(EditorWebView.StyleType.orderedlist) && 17 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(17).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }
                    if (types.contains(EditorWebView.StyleType.italic) && 7 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(7).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }
                    if (types.contains(EditorWebView.StyleType.strikeThrough) && 8 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(8).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }
                    if (types.contains(EditorWebView.StyleType.unorderedList) && 16 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(16).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }

                    if (types.contains(EditorWebView.StyleType.blockquote) && 9 == editorMenuBean.menuType) {
                        bottomToolbar.getViewByType(9).setSelected(true);
                        editorMenuBean.isSelectble = true;
                    }
                }
            }
        });
        // Pause and stop disable the bars, resume and complete enable them, and start and progress
        // change nothing.
        editorWebView.setRichEditorEventListner(new PlaybackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                setEditingEnabled(false);

            }

            @Override
            public void onResume() {
                setEditingEnabled(true);
            }

            @Override
            public void onComplete() {
                setEditingEnabled(true);

            }

            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onStop() {
                setEditingEnabled(false);
            }
        });
    }

    public void setEditingEnabled(final boolean enabled) {
        // Posting to the bar's message queue makes the update run on the UI thread, whichever
        // thread calls this.
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    bottomBar.setAlpha(1.0f);
                    secondBottomBar.setAlpha(1.0f);
                } else {
                    bottomBar.setAlpha(0.5f);
                    secondBottomBar.setAlpha(0.5f);
                }
                // This only flips each tab bar's flag. The buttons keep receiving touches, but
                // their handlers ignore them while disabled.
                toolbar.setClickbale(enabled);
                bottomToolbar.setClickbale(enabled);
            }
        });

    }

    @Override
    public void onTabClick(ArrayList<ImageButton> mTabs, View tabView, EditorMenuBean editorMenuBean) {
        // The tab bar has already toggled isSelectble, so cases 9, 10 and 2 read the state after
        // the click.
        switch (editorMenuBean.menuType) {
            case 1: // 图片
                RouteNavigator.openImagePicker(activity,1);
                break;
            case 4: // 撤销
                editorWebView.undo();
                break;
            case 5: // 重做
                editorWebView.redo();
                break;
            case 6: // 加粗
                editorWebView.setBold();
                break;
            case 7: // 斜体
                editorWebView.setItalic();
                break;
            case 8: // 删除线
                editorWebView.setStrikeThrough();
                break;
            case 9: // 引用
                editorWebView.setBlockquote(editorMenuBean.isSelectble);
                break;
            case 10: // 标题
                editorWebView.setHeading(1, editorMenuBean.isSelectble);
                break;
            case 14: // 分割线
                editorWebView.setSpiltLine();
                // With no bottom bar, the method returns right after inserting the line, and the
                // keyboard stays up.
                if (bottomBar == null){
                    return;
                }
                // Hides the soft keyboard using the clicked tab's window token.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏软键盘
                imm.hideSoftInputFromWindow(tabView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 15: // 保存
                showToast(activity, "title:" + getTitle());
                showToast(activity, "content:" + getHtml());
                break;
            case 16: // 无序列表
                editorWebView.setBulletsList();
                break;
            case 17: // 有序列表
                editorWebView.setNumbersList();
                break;
            case 2: // 文字样式, 展开/收起二级菜单
                // The highlight and the second bar's visibility both follow the toggled flag, so
                // one click opens the bar and the next closes it.
                tabView.setSelected(editorMenuBean.isSelectble);
                if (editorMenuBean.isSelectble) {
                    secondBottomBar.setVisibility(View.VISIBLE);
                } else {
                    secondBottomBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public String getHtml() {
        return editorWebView.getHtml();
    }

    public String getTitle() {
        return editorWebView.getTitle();
    }

    public long getContentLength() {
        return editorWebView.getContentLength();
    }

    public void insertImage(String path, long width, long height) {
        editorWebView.insertImage(path, width, height);
    }

    public void destroy() {
        if (editorWebView != null) {
            editorWebView.destroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, collapses the second bar and clears the
        // text-style tab's highlight.
        toolbar.getViewByType(2).setSelected(false);
        secondBottomBar.setVisibility(View.GONE);
        switch (requestCode) {
            // Only request code 101 is handled, and cancelled results insert nothing.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        List<String> previewPaths = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            // The compressed path of each picked item is used, in selection order.
                            previewPaths.add(selectList.get(i).getCompressPath());
                        }
                        for (String path : previewPaths) {
                            long imageWidth, imageHeight;
                            // readImageSize returns width at index 0 and height at index 1, and
                            // these are passed along as the image's insertion size.
                            long[] size = ImageLoader2.readImageSize(path);
                            imageWidth = size[0];
                            imageHeight = size[1];
                            insertImage(path, imageWidth, imageHeight);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
