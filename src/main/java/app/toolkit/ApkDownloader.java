/*
 * Downloads an APK through the system DownloadManager into the app's external files directory,
 * then opens the package installer on it once the download-complete broadcast arrives. The
 * constructor builds and enqueues the request, keeps its id and target path, and registers the
 * receiver. handleDownloadStatus later queries that id and acts only on failure or success. On
 * success it may bring the app's task forward before firing the install intent. Two static helpers
 * open a market details page.
 */
package app.toolkit;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calvaria.toushi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class ApkDownloader {

    public Context context;
    public DownloadManager downloadManager;
    /**
     * Id returned by enqueue and used as the query filter in handleDownloadStatus; it stays 0 when
     * no manager was available to enqueue.
     */
    public long downloadId;
    /**
     * Registered for every ACTION_DOWNLOAD_COMPLETE broadcast, not only this download's; the query
     * by downloadId is what ties a broadcast to this request.
     */
    public BroadcastReceiver completeReceiver;
    /**
     * Absolute destination path, read back on completion to build the install URI.
     */
    public String filePath;

    public ApkDownloader(final Context context, final String url, final String fileName) {

        this.completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleDownloadStatus();
            }
        };

        this.context = context;

        // getExternalFilesDir(null) is the app-specific external directory, so the download needs
        // no shared-storage location.
        File file = new File(context.getExternalFilesDir(null), fileName);
        filePath = file.getAbsolutePath();

        AppUtils.toast(context, "新版本下载中...");

        DownloadManager.Request request = null;

        // The Request constructor rejects URLs it cannot download, such as a non-HTTP scheme; that
        // case toasts the message and returns before enqueueing or registering the receiver.
        try {

            request = new DownloadManager.Request(Uri.parse(url));

        } catch (Exception e) {

            AppUtils.toast(context, e.getMessage());
            return;
        }

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(context.getString(R.string.app_name));
        request.setDescription("正在下载");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationUri(Uri.fromFile(file));

        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        // A null service skips enqueueing, but the receiver is still registered below.
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        // Registered last; it stays registered through paused and running updates and is removed
        // only on a final success or failure.
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Reads the row for downloadId and branches on its status: paused, pending and running fall
     * through to closing the cursor with the receiver kept; FAILED toasts and unregisters;
     * SUCCESSFUL installs and unregisters. An empty cursor, for an unknown id, only closes it.
     */
    public final void handleDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);

        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status != DownloadManager.STATUS_PAUSED && status != DownloadManager.STATUS_PENDING) {

                if (status != DownloadManager.STATUS_RUNNING) {

                    if (status != DownloadManager.STATUS_SUCCESSFUL) {

                        if (status == DownloadManager.STATUS_FAILED) {

                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            cursor.close();
                            context.unregisterReceiver(completeReceiver);
                        }

                        return;
                    }

                    // Only the first process of this package decides whether the app is in the background.
                    boolean isBackground = false;
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                    // Matches the process whose name equals the package name, which is the app's
                    // default process.
                    for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {

                        if (process.processName.equals(context.getPackageName())) {

                            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                isBackground = true;
                            }
                            break;
                        }
                    }

                    // When backgrounded, the toast directs the user to the notification, and the
                    // first of up to 100 running tasks whose top activity belongs to this package
                    // is moved to the front.
                    if (isBackground) {

                        Toast.makeText(context, context.getString(R.string.app_name) + "下载完成，请到通知栏点击安装", Toast.LENGTH_SHORT).show();
                        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(100)) {

                            if (task.topActivity.getPackageName().equals(context.getPackageName())) {

                                activityManager.moveTaskToFront(task.id, 0);
                                break;
                            }
                        }
                    }

                    // Grants read to everyone, then clears write for all and restores owner-only
                    // write, so the installer can read the APK but not change it.
                    File file = new File(this.filePath);
                    file.setReadable(true, false);
                    file.setWritable(false, false);
                    file.setWritable(true, true);

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        intent.setDataAndType(FileProvider.getUriForFile(context, "com.calvaria.wenjuan.fileProvider", file),
                                "application/vnd.android.package-archive");

                    } else {

                        intent.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        // NEW_TASK lets startActivity work when the context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    context.startActivity(intent);

                    // Unregistering ends handling, so later complete broadcasts no longer reach
                    // this instance.
                    cursor.close();
                    context.unregisterReceiver(completeReceiver);

                    return;
                }
            }

        }
        cursor.close();
    }

    // Collects the installed package names but does not use them; always returns "TOUSHI".
    public static String collectPackageNames(final Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return "TOUSHI";
    }

    /**
     * Returns "" without launching when appPackage is empty; otherwise it returns "TOUSHI" whether
     * or not startActivity threw, because exceptions are only printed. An empty marketPackage
     * leaves the system to choose the store.
     */
    public static String openMarketDetail(final Context context, String appPackage, final String marketPackage) {
        try {
            if (TextUtils.isEmpty(appPackage)) {
                return "";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        collectPackageNames(context);
        return "TOUSHI";
    }

}
