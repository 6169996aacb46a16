/*
 * Reads files bundled in the app's assets, either as one text string or as a raw byte array; both
 * helpers print and swallow errors instead of throwing them.
 */
package app.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtil {

    public static String readAssetText(Context context, String assetFileName) {
        BufferedReader reader;
        StringBuilder stbBuilder = new StringBuilder();

        try {
            String content = "";

            AssetManager am = context.getAssets();

            reader = new BufferedReader(new InputStreamReader(am.open(assetFileName)));

            // readLine strips line terminators and nothing re-adds them, so a two-line asset
            // "a\nb" comes back as "ab".
            while ((content = reader.readLine()) != null) {
                stbBuilder.append(content);
            }
            reader.close();

        }
        catch (IOException io) {
            io.printStackTrace();
        }

        // If opening or reading fails, whatever was appended before the error is returned, an
        // empty string when the open itself failed.
        return stbBuilder.toString();
    }

    public static byte[] readAssetBytes(Context context, String subfolder, String name) {

        AssetManager assetManager = context.getAssets();
        byte[] data = null;

        try {
            InputStream input;

            // A null subfolder opens the name at the assets root; otherwise the two are joined
            // with a slash.
            if(subfolder != null) {
                input = assetManager.open(subfolder + "/" + name);
            }
            else {
                input = assetManager.open(name);
            }

            data = new byte[input.available()];
            input.read(data);
            input.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Stays null when opening or reading throws.
        return data;
    }
}
