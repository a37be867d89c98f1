/*
 * Connects ad web content to device features. The constructor builds five sub-controllers (asset,
 * display, location, network, sensor) around the same web view and context, and registers each as
 * a JavaScript interface under its own bridge name. The remaining methods either forward to those
 * sub-controllers, start system activities or a service through intents, or push JavaScript
 * strings back into the view with injectJavaScript. init assembles the initial state event, and
 * onShowFull later sends only a viewable change. stopAllListeners shuts the sub-controllers down,
 * and storePicture passes its work to a background thread.
 */
package com.altedex.doudizu.mriad.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.net.Uri;

import com.altedex.doudizu.controller.service.UpdateService;
import com.altedex.doudizu.mriad.view.DoudizuRMWebView;
import com.altedex.doudizu.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DoudizuUtilityController extends DoudizuController
{

    /**
     * The five sub-controllers are created once in the constructor and share this controller's ad
     * view and context. Every forwarding method, init and stopAllListeners relies on them being
     * set.
     */
    private DoudizuAssetController assetController;
    private DoudizuDisplayController displayController;
    private DoudizuLocationController locationController;
    private DoudizuNetworkController networkController;
    private DoudizuSensorController sensorController;

    public DoudizuUtilityController(DoudizuRMWebView adView, Context context)
    {
        super(adView, context);
        this.assetController = new DoudizuAssetController(adView, context);
        this.displayController = new DoudizuDisplayController(adView, context);
        this.locationController = new DoudizuLocationController(adView, context);
        this.networkController = new DoudizuNetworkController(adView, context);
        this.sensorController = new DoudizuSensorController(adView, context);
        // Scripts in the page reach each sub-controller through the global object with exactly
        // this name, so these strings must match what the web content calls.
        adView.addJavascriptInterface(this.assetController, "ADSMOGOAssetsControllerBridge");
        adView.addJavascriptInterface(this.displayController, "ADSMOGODisplayControllerBridge");
        adView.addJavascriptInterface(this.locationController, "ADSMOGOLocationControllerBridge");
        adView.addJavascriptInterface(this.networkController, "ADSMOGONetworkControllerBridge");
        adView.addJavascriptInterface(this.sensorController, "ADSMOGOSensorControllerBridge");
    }

    /**
     * The component name is only logged. Every call, whatever the component, tells the view
     * onRmAndAdRead(false).
     */
    public void activate(String component)
    {
        L.d("AdsMOGO SDK", "DoudizuUtilityController activate: " + component);
        this.adView.onRmAndAdRead(false);
    }

    public String copyTextFromJarIntoAssetDir(String file, String dir)
    {
        return this.assetController.copyTextFromJarIntoAssetDir(file, dir);
    }

    /**
     * start and end must be twelve-digit strings in year, month, day, hour, minute order, read in
     * the device's default time zone. The whole body sits in one try, so a failure such as no
     * calendar app handling the intent is only logged.
     */
    public void createEvent(String start, String end, String title, String description, String location)
    {
        L.d("AdsMOGO SDK",
                "DoudizuUtilityController createEvent: start: " + start + " end: " + end + " title: " + title
                        + " body: " + description + " location: " + location);

        try
        {
            Intent intent;

            // Uses ACTION_INSERT from API 14 and ACTION_EDIT on older systems. Both target the
            // event item MIME type that is set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                intent = new Intent(Intent.ACTION_INSERT);
            } else
            {
                intent = new Intent(Intent.ACTION_EDIT);
            }

            // Both times default to now. Both strings are parsed before either value is replaced,
            // so if either one fails to parse, start and end both stay at the current moment.
            long startMillis = new Date().getTime();
            long endMillis = new Date().getTime();

            try
            {

                // SimpleDateFormat is lenient by default, so an out-of-range field rolls over
                // instead of failing; for example, month 13 becomes January of the next year.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");

                Date startDate = df.parse(start);
                Date endDate = df.parse(end);
                L.e("AdsMOGO SDK", ">>>>>>>>>>>>>>startDate:" + startDate);

                GregorianCalendar c = new GregorianCalendar();
                c.setTime(startDate);
                startMillis = c.getTimeInMillis();

                c = new GregorianCalendar();
                c.setTime(endDate);
                endMillis = c.getTimeInMillis();
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            L.e("AdsMOGO SDK", ">>>>>>>>>>>>>>startMillis:" + startMillis);
            // These extra keys are the calendar provider's event column names, which calendar apps
            // read to prefill the new event.
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("dtstart", startMillis);
            intent.putExtra("dtend", endMillis);
            intent.putExtra("title", title);
            intent.putExtra("eventLocation", location);
            intent.putExtra("description", description);

            context.startActivity(intent);
        } catch (Exception e)
        {
            String s = "Error creating calendar: " + e.getMessage();

            L.e("AdsMOGO SDK", "MOGORM createEvent err:" + s);
        }

    }

    public void deactivate(String component)
    {
        L.d("AdsMOGO SDK", "DoudizuUtilityController deactivate: " + component);
    }

    public void deleteOldAds()
    {
        this.assetController.deleteOldAds();
    }

    /**
     * density turns the view's pixel position and size into density-independent units, and the int
     * cast truncates. For example, a width of 481 px at density 1.5 is reported as 320.
     */
    public void init(float density, String placementType, boolean viewable)
    {
        String visible;
        String finalGet;

            if (viewable)
            {
                visible = "true";
            } else
            {
                visible = "false";
            }

            // The size values are concatenated unquoted, so the display controller's getters must
            // return valid JavaScript expressions. The literal is left open after placementType so
            // the supports list can be appended and closed at the end.
            finalGet = "window.mogoview.fireChangeEvent({ state: 'default', network: '"
                    + this.networkController.getNetwork() + "', size: " + this.displayController.getSize()
                    + ", maxSize: " + this.displayController.getMaxSize() + ", screenSize: "
                    + this.displayController.getScreenSize() + ", defaultPosition: { x:"
                    + (int) (this.adView.getLeft() / density) + ", y: " + (int) (this.adView.getTop() / density)
                    + ", width: " + (int) (this.adView.getWidth() / density) + ", height: "
                    + (int) (this.adView.getHeight() / density) + " }, orientation:"
                    + this.displayController.getOrientation() + ",viewable: " + visible
                    + ",placementType: '" + placementType + "',";

            // Five base features are always listed. Location and sms/phone/tel are added only when
            // their checks pass, and the rest are always appended.
            String get = "supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'";

            // Location is reported only when the location controller allows it and at least one of
            // the coarse or fine location permissions is granted.
            boolean canUseLocation = (this.locationController.allowLocationServices())
                    && ((this.context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) || (this.context
                            .checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED));
            if (canUseLocation)
            {
                get = get + ", 'location'";
            }
            // sms/phone support is reported when an app can handle a send-mail intent
            boolean isEnabled = true;
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("plain/text");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { "111" });
            emailIntent.putExtra("android.intent.extra.SUBJECT", "222");
            emailIntent.putExtra("android.intent.extra.TEXT", "333");
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = this.context.getPackageManager();
            // resolveActivity only asks whether some activity could take this intent. Nothing is
            // launched, so the placeholder extras are never sent anywhere.
            ResolveInfo resolveInfo = packageManager.resolveActivity(emailIntent, 0);
            if (resolveInfo == null)
            {
                isEnabled = false;
            }
            if (isEnabled)
            {
                get = get + ", 'sms', 'phone','tel'";
            }
            get = get + ", 'storePicture'";
            get = get + ", 'video'";
            get = get + ", 'audio'";

            get = get + ", 'map'";

            // 'email' is listed whether or not the send intent resolved above.
            get = get + ", 'email' ]";

            L.d("AdsMOGO SDK", "DoudizuUtilityController getSupports: " + get);

            finalGet = finalGet + get + " });";

            L.d("AdsMOGO SDK", "DoudizuUtilityController init: injection: " + finalGet);

            this.adView.injectJavaScript(finalGet);
    }

    /**
     * A null or empty number raises "Bad Phone Number" back to the view. Otherwise ACTION_VIEW on
     * a tel: URI opens the dialer with the number filled in, and FLAG_ACTIVITY_NEW_TASK allows
     * starting it from a non-activity context.
     */
    public void makeCall(String phoneNumber)
    {
        L.d("AdsMOGO SDK", "DoudizuUtilityController makeCall: number: " + phoneNumber);
        String phoneUri = null;
        if (!TextUtils.isEmpty(phoneNumber))
        {
            phoneUri = "tel:" + phoneNumber;
        }

        if (phoneUri == null)
        {
            this.adView.raiseError("Bad Phone Number", "makeCall");
        } else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phoneUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    /**
     * Returns silently unless pkg and mogoLink are both non-empty and at least one of the three
     * tracking addresses is non-empty. Empty tracking addresses are still passed to UpdateService
     * unchanged as durl, iurl or rurl, and any failure to start the service is discarded.
     */
    public void monitorDownloadInstallRun(String pkg, String mogoLink, String track_dl_address, String track_cl_address,
            String track_c_address)
    {
        if (TextUtils.isEmpty(pkg)
                || (TextUtils.isEmpty(mogoLink))
                || ((TextUtils.isEmpty(track_dl_address)) && (TextUtils.isEmpty(track_cl_address)) && (TextUtils
                        .isEmpty(track_c_address))))
        {
            return;
        }
        try
        {
            Intent intent = new Intent(this.context, UpdateService.class);
            intent.putExtra("mogo_title", "APK");
            intent.putExtra("mogo_link", mogoLink);
            intent.putExtra("durl", track_dl_address);
            intent.putExtra("iurl", track_cl_address);
            intent.putExtra("rurl", track_c_address);
            intent.putExtra("pkg", pkg);
            this.context.startService(intent);

        } catch (Exception e)
        {

        }

    }

    /**
     * Sends only the viewable field, so the page merges it into the state that init set up.
     */
    public void onShowFull()
    {
        String injection;
        injection = "window.mogoview.fireChangeEvent({ viewable: true});";
        L.d("AdsMOGO SDK", "DoudizuUtilityController onShowFull: injection: " + injection);

        this.adView.injectJavaScript(injection);
    }

    /**
     * No resolve check or catch is done here, so if no app accepts the intent,
     * ActivityNotFoundException reaches the caller.
     */
    public void sendMail(String recipient, String subject, String body)
    {
        L.d("AdsMOGO SDK", "DoudizuUtilityController sendMail: recipient: " + recipient + " subject: " + subject + " body: "
                + body);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[] { recipient });
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", body);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(emailIntent);
    }

    /**
     * Opens the messaging app prefilled with the recipient and body through the mms-sms directory
     * type. It does not send anything by itself, and like sendMail it does not catch a failure to
     * start.
     */
    public void sendSMS(String recipient, String body)
    {
        L.d("AdsMOGO SDK", "DoudizuUtilityController sendSMS: recipient: " + recipient + " body: " + body);
        Intent i = new Intent("android.intent.action.VIEW");
        i.putExtra("address", recipient);
        i.putExtra("sms_body", body);
        i.setType("vnd.android-dir/mms-sms");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(i);
    }

    public void setMaxSize(int width, int height)
    {
        this.displayController.setMaxSize(width, height);
    }

    /**
     * Shows no dialog; the message is only written to the error log.
     */
    public void showAlert(String message)
    {
        L.e("AdsMOGO SDK", "DoudizuUtilityController showAlert" + message);
    }

    /**
     * The sub-controllers are stopped in this order inside one try. An exception from one skips
     * every controller after it and is discarded without a log.
     */
    @Override
    public void stopAllListeners()
    {
        try
        {
            this.assetController.stopAllListeners();
            this.displayController.stopAllListeners();
            this.locationController.stopAllListeners();
            this.networkController.stopAllListeners();
            this.sensorController.stopAllListeners();

        } catch (Exception e)
        {
        }
    }

    /**
     * Each call starts a new thread, so the JavaScript bridge call returns at once. The lock
     * covers only creating and starting the thread, not the download or the save.
     */
    public void storePicture(String uri)
    {
        synchronized (this)
        {
            Thread thread = new PictureSaveThread(this, uri);
            thread.setName("[JavascriptInterface] storePicture");
            thread.start();
        }
    }
}
