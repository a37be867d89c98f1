/*
 * Downloads an image from a URL on its own thread and adds it to the device's image gallery. run
 * sends an HTTP GET with a fresh client and decodes the body as a bitmap only when the status is
 * 200. It then inserts the bitmap through MediaStore using the owning controller's context and
 * broadcasts a media-scan request for the returned URI. Exceptions are logged, and the client's
 * connection manager is shut down on every path.
 */
package com.altedex.doudizu.mriad.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.altedex.doudizu.util.L;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class PictureSaveThread extends Thread
{
    
    /**
     * The controller is used only for its context, which supplies the content resolver and sends
     * the broadcast.
     */
    private DoudizuUtilityController controller;
    private String url;

    PictureSaveThread(DoudizuUtilityController controller, String url)
    {
        super();
        this.controller = controller;
        this.url = url;
    }
    
    @Override
    public final void run()
    {
        HttpResponse httpResponse;
        InputStream inputStream;
        DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
        
        try
        {
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Connection", "close");
            httpResponse = defaulthttpclient.execute(httpGet);
            inputStream = null;
            
            // Any status other than 200 leaves inputStream null, so nothing is saved and nothing
            // is logged.
            if(httpResponse.getStatusLine().getStatusCode() == 200)
            {
                inputStream = httpResponse.getEntity().getContent();
            }
            if (inputStream != null)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                long currentTimeMillis = System.currentTimeMillis();
                // The title is built from the current time, for example picture-1700000000000.jpg,
                // and the description is empty. insertImage returns the new image's content URI
                // string, or null when the insert fails.
                String filePath = MediaStore.Images.Media.insertImage(controller.context.getContentResolver(), bitmap,
                        "picture-" + currentTimeMillis + ".jpg", "");
                if (filePath == null)
                {
                    L.e("AdsMOGO SDK", "MOGORM storePicture filePath is null");
                } else
                {
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri contentUri = Uri.parse(filePath);
                    mediaScanIntent.setData(contentUri);
                    controller.context.sendBroadcast(mediaScanIntent);
                }
            }
        } catch (Exception e)
        {
            String s = "Exception addPicture event: " + e.getMessage();
            L.e("AdsMOGO SDK", "MOGORM storePicture err:" + s);
        } finally
        {
            // Runs after success, an early exit or an exception, so the client's connections are
            // always released.
            defaulthttpclient.getConnectionManager().shutdown();
        }
    }
}
