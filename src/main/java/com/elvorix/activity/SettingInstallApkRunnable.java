/*
 * Downloads the new APK on the calling thread, verifies its package name and signatures against
 * the installed app, and then either starts the system installer or reports failure to the
 * settings update handler. The download dialog is dismissed on both paths.
 */
package com.elvorix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;

import com.elvorix.util.AppUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Same install path as at login, but sends MSG_DOWNLOAD_FAILED on failure and adds FLAG_ACTIVITY_NEW_TASK.
 */
class SettingInstallApkRunnable implements Runnable {

    final SettingActivity activity;
    final AlertDialog dialog;

    SettingInstallApkRunnable(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // getApkFile receives the update handler as well as the URL; a null result takes the
        // failure branch below.
        File apk = AppUtils.getApkFile(activity.newVersionUrl, activity.updateHandler);
        // On a failed download or a signature mismatch, the download dialog closes and MSG_DOWNLOAD_FAILED
        // goes to the update handler.
        if (apk == null || !isSignedLikeThisApp(activity, apk)) {
            dialog.dismiss();
            Message m = new Message();
            m.what = SettingActivity.MSG_DOWNLOAD_FAILED;
            activity.updateHandler.sendMessage(m);
            return;
        }
        dialog.dismiss();
        activity.setShareValue("IS_NEW", false);
        activity.setCommit();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the installer activity start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        // The process is killed right after the installer starts, which is why IS_NEW is committed
        // beforehand.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * True only if the archive parses, has signatures, carries this package name and its signature
     * array matches the installed one element by element, in order; an unknown own package gives
     * false.
     */
    private static boolean isSignedLikeThisApp(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !context.getPackageName().equals(archive.packageName))
                return false;
            return Arrays.equals(archive.signatures, installed.signatures);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
