/*
 * Adapts a list of File objects into rows showing an icon, name, size and modification date, and
 * tracks a multi-selection over them. Rows are keyed by the file's hashCode: getItemId returns it,
 * toggleSelection stores files under it, and getView checks the same key to decide whether to tint
 * the row background with the color read in init. A FileItemRenderer, when set, replaces the
 * built-in row drawing while still receiving the selection state.
 */
package app.files.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.files.R;
import app.files.util.FileIconResolver;
import app.files.util.ScaledDrawable;
import app.files.util.FileSizeFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class FileListAdapter extends ArrayAdapter<File> {

    private Drawable folderIcon = null;
    private Drawable fileIcon = null;
    private SimpleDateFormat dateFormatter;
    private boolean resolveFileTypes = false;

    private PorterDuffColorFilter tintFilter;
    /**
     * Selected files keyed by File.hashCode, the same value getItemId returns, so lookups by item
     * id and by file agree.
     */
    private SparseArray<File> selectedFiles = new SparseArray<>();
    private FileItemRenderer itemRenderer = null;

    private Stack<Integer> selectedPositions = new Stack<>();

    public FileListAdapter(@NonNull Context context, String dateFormat) {
        super(context, R.layout.file_list_item /* layout */, R.id.file_name /* Name text */, new ArrayList<File>());
        init(dateFormat);
    }

    public FileListAdapter(@NonNull Context context, @NonNull List<File> files, int resId, String dateFormat) {
        super(context, resId, R.id.file_name, files);
        init(dateFormat);
    }

    @SuppressLint("SimpleDateFormat")
    private void init(String dateFormat) {

        // A null or blank pattern falls back to the default; others are trimmed first, so " dd.MM
        // " becomes "dd.MM".
        this.dateFormatter = new SimpleDateFormat(dateFormat != null && !"".equals(dateFormat.trim()) ? dateFormat.trim():"yyyy/MM/dd HH:mm:ss");
        this.folderIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_folder);
        this.fileIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_file);

        TypedArray a = this.getContext().obtainStyledAttributes(R.styleable.FileListStyle);
        // The color comes from the theme's FileListStyle selectionColor, else the
        // default_selection_color resource; the TypedArray is recycled once the value is read.
        int color = a.getColor(R.styleable.FileListStyle_selectionColor, this.getContext().getResources().getColor(R.color.default_selection_color));
        a.recycle();

        this.tintFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Does not notify the adapter, so visible rows keep their tint until the list is redrawn.
     */
    public void clearSelection(){
        this.selectedFiles.clear();
    }

    public Drawable getFileIcon() {
        return fileIcon;
    }

    public Drawable getFolderIcon() {
        return folderIcon;
    }

    public Stack<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * SparseArray iterates by ascending key, so files come out in hashCode order, not selection
     * order: selecting hashes 50 then 7 returns the file with 7 first.
     */
    public List<File> getSelectedFiles(){

        List<File> selection = new ArrayList<>();

        for(int index = 0; index < this.selectedFiles.size(); index++){
            selection.add(this.selectedFiles.valueAt(index));
        }

        return selection;
    }

    public boolean hasSelection() {
        return this.selectedFiles.size() > 0;
    }

    @Override
    public long getItemId(int position) {
        try {
            // File.hashCode derives from the path, so the id stays the same across refreshes for
            // the same path.
            return this.getItem(position).hashCode();
        } catch(IndexOutOfBoundsException e) {
            // Out of range: fall back to the first item's hash, or 0 if the list is empty
            try {
                return this.getItem(0).hashCode();
            } catch(IndexOutOfBoundsException e2) {
                return 0;
            }
        }
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        File file = super.getItem(position);

        if(file == null){
            // Null items get the base ArrayAdapter view with no icon or selection handling.
            return super.getView(position, convertView, parent);
        }

        boolean isSelected = this.selectedFiles.get(file.hashCode(), null) != null;

        if(itemRenderer != null){
            // The renderer path skips all built-in formatting; singleSelected is always passed
            // false here.
            return itemRenderer.render(file, isSelected, false, convertView, parent, LayoutInflater.from(getContext()));
        }

        ViewGroup layout = (ViewGroup) super.getView(position, convertView, parent);

        TextView nameView = layout.findViewById(R.id.file_name);
        TextView sizeView = layout.findViewById(R.id.file_size);
        TextView dateView = layout.findViewById(R.id.file_date);
        dateView.setVisibility(View.VISIBLE);
        nameView.setText(file.getName());

        Drawable icon = null;

        if(file.isDirectory()){
            // Each row gets its own drawable from the shared constant state; the later mutate
            // keeps a hidden-file filter from spreading to other rows.
            icon = this.folderIcon.getConstantState().newDrawable();
            sizeView.setText("");

            // lastModified returns 0 when the time is unknown, and the date line is hidden rather
            // than showing the epoch.
            if(file.lastModified() != 0) {
                dateView.setText(dateFormatter.format(new Date(file.lastModified())));
            }
            else {
                dateView.setVisibility(View.GONE);
            }
        }
        else {

            if(resolveFileTypes){
                icon = FileIconResolver.resolveIcon(this.getContext(), Uri.fromFile(file));

                if(icon != null){
                    // Resolved icons are wrapped at a fixed 24 by 24 size; when resolution is off
                    // or yields null, the default file icon is used.
                    icon = new ScaledDrawable(icon, 24f, 24f);
                }
            }

            icon = icon == null ? this.fileIcon : icon;
            icon = icon.getConstantState().newDrawable();

            sizeView.setText(FileSizeFormatter.formatSize(file.length()));
            dateView.setText(dateFormatter.format(new Date(file.lastModified())));
        }

        if(file.isHidden()) {
            // Hidden files get a half-transparent white overlay on their icon so they look dimmed.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
            icon.mutate().setColorFilter(filter);
        }

        nameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        View selectionView = layout.findViewById(R.id.item_root);

        // Rows without a background get item_background so there is a drawable to tint.
        if(selectionView.getBackground() == null){
            selectionView.setBackgroundResource(R.color.item_background);
        }

        // Clearing matters because convertView may be a recycled row still carrying a previous
        // selection tint.
        if(!isSelected){
            selectionView.getBackground().clearColorFilter();
        }
        else {
            selectionView.getBackground().setColorFilter(tintFilter);
        }

        return layout;
    }

    public boolean isSingleSelected() {
        return selectedFiles.size() == 1;
    }

    public boolean isResolveFileTypes() {
        return resolveFileTypes;
    }

    @Override
    public boolean isEmpty() {
        // && binds tighter than ||, so the adapter counts as empty with no items or with exactly
        // one PlaceholderItem.
        return getCount() == 0 || getCount() == 1 && getItem(0) instanceof PlaceholderItem;
    }

    public boolean isPositionSelected(int position) {
        // The long id is cast back to int, recovering the hashCode key used by selectedFiles.
        return isIdSelected((int)getItemId(position));
    }

    public boolean isIdSelected(int id) {
        return this.selectedFiles.get(id, null) != null;
    }

    public void setItemRenderer(FileItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    public void toggleSelection(int position){

        int id = (int)this.getItemId(position);

        // A present key removes the file and an absent key adds it; notifyDataSetChanged then
        // redraws rows so their tints update.
        if(this.selectedFiles.get(id, null) == null){
            this.selectedFiles.append(id, this.getItem(position));
        }
        else {
            this.selectedFiles.delete(id);
        }

        this.notifyDataSetChanged();
    }

    public void setFileIcon(Drawable fileIcon) {
        this.fileIcon = fileIcon;
    }

    public void setFolderIcon(Drawable folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void replaceEntries(List<File> files) {
        // Notifications are paused during clear so observers see one change after addAll rather
        // than an empty list first. The selection is kept, so a file whose path reappears stays
        // selected.
        setNotifyOnChange(false);
        super.clear();
        setNotifyOnChange(true);
        super.addAll(files);
    }

    public void setResolveFileTypes(boolean resolveFileTypes) {
        this.resolveFileTypes = resolveFileTypes;
    }

    /**
     * Implementations must return a non-null row view and handle inflation and reuse of
     * convertView themselves.
     */
    @FunctionalInterface
    public interface FileItemRenderer {
        @NonNull
        View render(@NonNull File item,
                    boolean selected,
                    @Deprecated boolean singleSelected,
                    View convertView,
                    @NonNull ViewGroup parent,
                    @NonNull LayoutInflater inflater);
    }
}
