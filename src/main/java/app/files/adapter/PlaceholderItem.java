package app.files.adapter;

import java.io.File;

/**
 * A stand-in row for a list with no real files in it, such as an empty folder's "nothing here"
 * line; FileListAdapter counts a list holding only this as empty.
 */
public class PlaceholderItem extends File {

    public PlaceholderItem(String name) {
        super(name);
    }
}
