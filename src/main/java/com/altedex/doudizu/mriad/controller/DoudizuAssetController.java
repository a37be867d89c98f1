/*
 * Manages the rich-media ad's files under the app's internal files/ad directory. It copies
 * class-path resources into subfolders there and can delete the whole tree.
 */
package com.altedex.doudizu.mriad.controller;

import android.content.Context;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.mriad.view.DoudizuRMWebView;
import com.altedex.doudizu.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Keeps the ad's files in its asset folder (files/ad). */
public class DoudizuAssetController extends DoudizuController
{

    public DoudizuAssetController(DoudizuRMWebView adView, Context context)
    {
        super(adView, context);
    }

    /** Copies a class-path resource into the asset folder's dir; its path, or null when it can't. */
    public String copyTextFromJarIntoAssetDir(String file, String dir)
    {
        // The lookup goes through the class loader, so the name is a path from the class-path root
        // without a leading slash.
        InputStream in = getClass().getClassLoader().getResourceAsStream(file);
        if (in == null)
        {
            L.e("AdsMOGO SDK", "DoudizuAssetController no resource: " + file);
            return null;
        }
        try
        {
            File folder = new File(getAssetDir(), dir);
            // The mkdirs result is not checked; an existing folder is fine, and a folder that
            // can't be made shows up as an exception when the file is opened below.
            folder.mkdirs();
            // Only the resource's last name part is kept: resource a/b.js copied into dir x
            // becomes files/ad/x/b.js.
            File target = new File(folder, new File(file).getName());
            ConfigCallService.copy(in, new FileOutputStream(target));
            return target.getPath();
        } catch (Exception e)
        {
            L.e("AdsMOGO SDK", "DoudizuAssetController copy err:" + e.getMessage());
            return null;
        }
    }

    public void deleteOldAds()
    {
        delete(getAssetDir());
    }

    @Override
    public void stopAllListeners()
    {
    }

    private File getAssetDir()
    {
        return new File(context.getFilesDir(), "ad");
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory; listFiles returns
     * null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file)
    {
        File[] files = file.listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                delete(f);
            }
        }
        file.delete();
    }
}
