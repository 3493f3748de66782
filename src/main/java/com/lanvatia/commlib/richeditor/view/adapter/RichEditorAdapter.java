/*
 * Shows a list of EContent paragraphs plus one trailing row of add buttons, and edits that list
 * directly as the user types, picks pictures, drags or deletes. Adapter positions 0 to size-1 map
 * to paragraphs and position size is the footer, so every position check compares against
 * contents.size(). Picture picks leave through RouteNavigator and come back through
 * onActivityResult, with changingPosition remembering which paragraph a replacement belongs to
 * between the two calls. Dragging goes through an ItemTouchHelper attached in
 * onAttachedToRecyclerView, which calls back onItemMove, onItemSelected, onItemClear and
 * onItemDismiss.
 */
package com.lanvatia.commlib.richeditor.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.utils.ItemTouchHelperAdapter;
import com.lanvatia.commlib.richeditor.utils.SimpleItemTouchHelperCallback;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.Collections;
import java.util.List;

/**
 * 富文本段落列表. Each paragraph (EContent) is a row with its picture, if any, and its text, which
 * is edited in place; the last row holds the buttons that add a text or picture paragraph.
 * Tapping a picture picks another one for that paragraph. Paragraphs are reordered by long-press
 * dragging and removed with their delete button.
 * <p>
 * The rows edit the list given to the constructor, so its owner reads the paragraphs from that
 * list. Picked pictures come back through the owner's onActivityResult, which hands them to
 * {@link #onActivityResult}.
 */
public class RichEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Request code of the picker that adds picture paragraphs.
     */
    public static final int REQUEST_ADD_IMAGE = 1002;
    /**
     * Request code of the picker that replaces the picture of one paragraph.
     */
    public static final int REQUEST_CHANGE_IMAGE = 1004;
    /**
     * Most pictures one add request asks the picker for.
     */
    private static final int MAX_PICK = 9;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;

    private Activity activity;
    private List<EContent> contents;
    /**
     * Set by onItemSelected when a drag starts and by setDragging; the delete button reads it.
     */
    private boolean dragging;
    /**
     * Paragraph whose picture is being replaced, or -1.
     */
    private int changingPosition = -1;
    /**
     * The list the drag helper is attached to.
     */
    private RecyclerView touchHelperView;

    /**
     * The list must not be null: getItemCount calls size() on it the first time the RecyclerView
     * asks for rows.
     */
    public RichEditorAdapter(Activity activity, List<EContent> contents) {
        this.activity = activity;
        this.contents = contents;
    }

    /**
     * While a row is dragged, delete buttons are ignored.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The check keeps a repeated attach to the same RecyclerView from attaching a second
        // ItemTouchHelper to it.
        if (touchHelperView != recyclerView) {
            touchHelperView = recyclerView;
            new ItemTouchHelper(new SimpleItemTouchHelperCallback(this, recyclerView)).attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: with three paragraphs the count is 4, positions 0 to 2 are
        // paragraphs and position 3 is the add-buttons row.
        return contents.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == contents.size() ? TYPE_FOOTER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.item_richeditor_add, parent, false));
        }
        return new ContentHolder(inflater.inflate(R.layout.item_richeditor_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer's buttons are wired once in its constructor, so binding has nothing to set.
        if (holder instanceof FooterHolder) {
            return;
        }
        ContentHolder contentHolder = (ContentHolder) holder;
        EContent content = contents.get(position);
        contentHolder.bind(content);
    }

    // ------------------------------------------------------------------ adding paragraphs

    private void addTextParagraph() {
        // A text paragraph has no url, which is what makes bind hide the picture, and its text
        // starts empty rather than null.
        EContent content = new EContent(null, "txt");
        content.setContent("");
        contents.add(content);
        // The new row goes at size-1, just above the footer, which moves down by one.
        notifyItemInserted(contents.size() - 1);
    }

    private void pickImages(int requestCode, int count) {
        // The picker's result does not come back here; it reaches onActivityResult only if the
        // owning activity forwards it with the same request code.
        RouteNavigator.openImagePicker(activity, count, requestCode);
    }

    /**
     * Takes the pictures picked for REQUEST_ADD_IMAGE (each becomes a picture paragraph at the end)
     * or REQUEST_CHANGE_IMAGE (the first one replaces the picture of the paragraph being changed).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        if (picked == null || picked.isEmpty()) {
            return;
        }
        if (requestCode == REQUEST_ADD_IMAGE) {
            // New paragraphs go after the existing ones: with 2 paragraphs and 3 picked pictures
            // that all have paths, start is 2 and positions 2 to 4 are reported inserted.
            int start = contents.size();
            for (LocalMedia media : picked) {
                String path = localPath(media);
                // Media with neither a compressed nor an original path are skipped, so the
                // inserted range can be shorter than the pick, down to zero rows.
                if (!TextUtils.isEmpty(path)) {
                    contents.add(new EContent(path, "img"));
                }
            }
            notifyItemRangeInserted(start, contents.size() - start);
        } else if (requestCode == REQUEST_CHANGE_IMAGE) {
            if (changingPosition >= 0 && changingPosition < contents.size()) {
                // Only the first picked file is used, and the picker for a replacement is opened
                // for one picture.
                String path = localPath(picked.get(0));
                if (!TextUtils.isEmpty(path)) {
                    EContent content = contents.get(changingPosition);
                    content.setUrl(path);
                    // The new picture has not been uploaded yet.
                    content.setOnlineUrl(null);
                    content.setPathKey(null);
                    notifyItemChanged(changingPosition);
                }
            }
            // Cleared whether or not the replacement happened, so a later change result without a
            // fresh tap on a picture finds no paragraph to change.
            changingPosition = -1;
        }
    }

    /**
     * The compressed copy when there is one, otherwise the original file.
     */
    private static String localPath(LocalMedia media) {
        String path = media.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = media.getPath();
        }
        return path;
    }

    // ------------------------------------------------------------------ dragging

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Each position is -1 when its holder is no longer tied to a row, which the check below
        // rejects.
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The add-buttons row stays last.
        if (from < 0 || to < 0 || from >= contents.size() || to >= contents.size()) {
            return;
        }
        // Adjacent swaps shift every paragraph between the two positions by one instead of
        // exchanging just the ends: moving from 1 to 3 in A,B,C,D gives A,C,D,B, which matches
        // what notifyItemMoved shows.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(contents, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(contents, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder source) {
        dragging = true;
        // Dims the lifted row to 70 percent opacity while it is dragged.
        source.itemView.setAlpha(0.7f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder source) {
        // Undoes the dimming from onItemSelected when the helper releases the row.
        source.itemView.setAlpha(1.0f);
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder source) {
        // Goes through removeAt, so a -1 position or the footer removes nothing.
        removeAt(source.getAdapterPosition());
    }

    private void removeAt(int position) {
        // Rejects -1 and the footer position, so the add-buttons row can never be removed.
        if (position < 0 || position >= contents.size()) {
            return;
        }
        contents.remove(position);
        notifyItemRemoved(position);
    }

    // ------------------------------------------------------------------ holders

    class ContentHolder extends RecyclerView.ViewHolder {
        ImageView image;
        EditText contentEdit;
        ImageView deleteButton;
        private EContent bound;
        /**
         * Writes every text change into the paragraph the row currently shows; bind decides which
         * paragraph that is.
         */
        private final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null before the first bind and while bind replaces the row's text.
                if (bound != null) {
                    bound.setContent(s.toString());
                }
            }
        };

        ContentHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_content_image);
            contentEdit = (EditText) itemView.findViewById(R.id.et_content);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_content_delete);
            // Added once per holder, so rebinding a recycled row does not stack watchers.
            contentEdit.addTextChangedListener(watcher);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a paragraph moved by dragging still maps to its current
                    // row; -1 starts no pick.
                    int position = getAdapterPosition();
                    if (position >= 0 && position < contents.size()) {
                        // Kept in the adapter because the picked picture only arrives later in
                        // onActivityResult.
                        changingPosition = position;
                        pickImages(REQUEST_CHANGE_IMAGE, 1);
                    }
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dragging) {
                        // getAdapterPosition can be -1 here; removeAt ignores it.
                        removeAt(getAdapterPosition());
                    }
                }
            });
        }

        void bind(EContent content) {
            // Unbound first, so setting the text of a recycled row does not write into the
            // paragraph it showed before.
            bound = null;
            // A paragraph with a url shows its picture and treats the text as an optional caption;
            // one without shows text only.
            String url = content.getUrl();
            if (TextUtils.isEmpty(url)) {
                image.setVisibility(View.GONE);
                contentEdit.setHint("请输入段落文字");
            } else {
                image.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlWithFallback(url, activity, image);
                contentEdit.setHint("添加图片说明（选填）");
            }
            // A null paragraph text is shown as empty; the EContent keeps its null until the user
            // types.
            contentEdit.setText(content.getContent() == null ? "" : content.getContent());
            // Set last, so only the user's edits from here on reach this paragraph.
            bound = content;
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
            TextView addText = (TextView) itemView.findViewById(R.id.tv_add_text);
            TextView addImage = (TextView) itemView.findViewById(R.id.tv_add_image);
            addText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTextParagraph();
                }
            });
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for up to MAX_PICK pictures, each becoming its own paragraph when the
                    // result comes back.
                    pickImages(REQUEST_ADD_IMAGE, MAX_PICK);
                }
            });
        }
    }
}
