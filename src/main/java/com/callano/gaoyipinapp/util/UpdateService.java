/*
 * Downloads an update APK in a background service, shows its progress in one notification (id
 * 8242), and opens the system package installer when the download completes. onCreate reads the
 * download URL and APK file name from UpdateManager's static fields, posts the notification, then
 * starts a download thread and a 20-second stall timer. The download thread reports through
 * `handler` with codes 1 (progress), 2 (finished) and -1 (error). `handler` relays progress and
 * completion to `mHandler` as 102 and 103, and the timer posts 104 there, so every notification
 * change happens on the handlers' thread. The static `loading_process` is the shared state that
 * the download thread writes and the handlers and timer read.
 */
package com.callano.gaoyipinapp.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.drarafen.hp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class UpdateService extends Service {
    private DownLoadThread downLoadThread;//线程下载
    private String downUrl;//下载地址
    /**
     * Percentage from 0 to 100, written by the download thread and read by the timer thread and
     * both handlers. Nothing in onCreate resets it, so a later start in the same process begins
     * with the old value.
     */
    public static int loading_process = 0;// 下载百分比 全局 静态
    private int old_process = 0;// 控制状态栏刷新的百分比
    private String versionName;// 版本名
    private boolean isFirstStart = false;// 是否第一次启动
    private String apkName;// 保存apk
    /**
     * Used as a directory name under the storage root; the APK itself is written inside that
     * directory as apkName.
     */
    private String DOWN_LOAD_NAME = UrlManager.apkname;// 下载文件的名字
    private String DOWN_LOAD_SAVE;// 下载路径
    private Context context = this;
    /**
     * Set to true when the first progress update is shown (code 102) and back to false on the
     * completion message (code 2).
     */
    public boolean serviceisRuning = false; // 下载服务是否正在运行
    public NotificationManager notificationMrg;// 通知
    NotificationCompat.Builder mBuilder;


    @Override
    public void onCreate() {
        super.onCreate();
        isFirstStart = true;
        notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        downUrl = UpdateManager.downUrl;// 下载地址
        apkName = UpdateManager.apkName;// 保存apk
        // 获取版本信息
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        mBuilder = new NotificationCompat.Builder(this);
        // 设置通知标题
        mBuilder.setContentTitle("高一品"+versionName+"版本更新");
        // 设置通知的小图标
        mBuilder.setSmallIcon(R.drawable.notify_icon);
        // 显示在通知栏上面的梯子
        mBuilder.setTicker("高一品版本更新");
        // An ongoing notification cannot be swiped away. Every later update reuses id 8242, so
        // each one replaces this notification rather than adding a new one.
        mBuilder.setOngoing(true);// 是否可取消
        mBuilder.setAutoCancel(true);
        //通知
        notificationMrg.notify(8242, mBuilder.build());

        // 启动下载线程
        downLoadThread = new DownLoadThread();
        downLoadThread.start();

        // 每20秒检查一次下载进度，进度过慢时提示检查网络
        tmer = new Timer();
        // Stall check: tmerI holds the previous tick's progress plus one, so code 104 fires when
        // progress has not risen since then. For example, at 30% it sets tmerI to 31; if the next
        // tick still sees 30, then 30 < 31 posts 104.
        tmer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(loading_process < tmerI){
                    mHandler.sendEmptyMessage(104);
                }
                tmerI = loading_process + 1;
            }
        },20000,20000);
    }

    @Override
    public void onDestroy() {
        // Cancelling the Timer stops its background thread, which would otherwise keep posting
        // stall messages after the service is destroyed.
        if (tmer != null) {
            tmer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 进度条显示
     *
     * @param loadingProcess
     *
     */
    private void displayNotificationMessage(int loadingProcess) {
        // 更新状态栏上的下载进度信息
        Log.i("update","下载进度："+loading_process);
        // The guard reads the shared loading_process while the bar is set from the argument. At
        // 100 nothing is posted here, and the completion handling for code 103 sets the final
        // state.
        if(loading_process < 100){
            mBuilder.setProgress(100, loadingProcess,false);
            //通知
            notificationMrg.notify(8242, mBuilder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean exist(String content) {
        // Rejects null, the empty string and the literal text "null".
        return content != null && !"".equals(content) && !"null".equals(content);
    }

    /**
     * 下载线程处理
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            // Without a usable URL the thread ends without sending any message, so only the stall
            // timer changes the notification afterwards.
            if (exist(downUrl)) {
                loadFile(downUrl);
            }
        }
    }

    // 获取保存路径
    private String getSavePath() {
        String sdDir = null;
        // Uses external storage when it is mounted, otherwise the device data directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().getPath();
        } else {
            sdDir = Environment.getDataDirectory().getPath();
        }
        return sdDir;
    }

    /**
     * 加载下载文件
     */
    public void loadFile(String urlStr) {
        String temp_path = getSavePath();
        if (temp_path == null || temp_path.length() == 0) {
            temp_path = "/data";
        }
        String SD_PATH = temp_path + "/";
        // DOWN_LOAD_SAVE is the directory path, not the APK path.
        DOWN_LOAD_SAVE = SD_PATH + DOWN_LOAD_NAME;
        //保存路径
        Log.i("update","更新保存路径："+DOWN_LOAD_SAVE);
        // CONNECTION_TIMEOUT limits connection setup and SO_TIMEOUT limits each wait for data;
        // either one expiring throws and ends up in the -1 failure path.
        HttpClient httpClient = new DefaultHttpClient();
        // 设置链接超时和等待数据超时时间，均为5秒钟
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
        HttpGet httpGet = new HttpGet(urlStr);
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            // getContentLength returns a negative value when the server does not report a length;
            // the check after the loop handles that case.
            float length = (float) entity.getContentLength();
            is = entity.getContent();
            if (is != null) {
                File file = new File(DOWN_LOAD_SAVE);
                if (!file.exists()) {
                    // mkdir creates only the last path level, so this relies on the storage root
                    // already existing.
                    file.mkdir();
                }
                File ApkFile = new File(DOWN_LOAD_SAVE, apkName);
                fileOutputStream = new FileOutputStream(ApkFile);
                byte[] buf = new byte[1024];
                int ch = -1;
                float count = 0;
                long temp_length;
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;
                    // FileOutputStream writes straight through without buffering, so the file
                    // length equals the bytes written so far and can be compared with the reported
                    // content length.
                    temp_length = ApkFile.length();
                    if (temp_length != length) {
                        // Example: a reported length of 2048 and a first 1024-byte chunk give
                        // ceil(1024*100/2048) = 50. The percentage is rounded up and only ever
                        // raised, so repeated values send no extra messages.
                        float temp = (float) (Math.ceil((count * 100) / length));// 得到百分比
                        if (temp > loading_process) {
                            loading_process = (int) (Math.ceil((count * 100) / length));// 得到百分比
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // The chunk that makes the file length equal the reported length ends the
                        // loop without recomputing the percentage.
                        break;
                    }
                    Log.i("Application","while:"+loading_process);
                }
            }
            // With an unknown length, the division by a negative length gives negative percentages
            // that never rise above the current value, so progress is forced to 100 and code 103
            // treats the download as complete.
            if (length < 0) {
                loading_process = 100;
            }
            handler.sendEmptyMessage(2);
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            // Any exception, including timeouts and I/O errors, is reported as code -1.
            handler.sendEmptyMessage(-1);
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            // Releases the connection manager's connections whether the download succeeded or
            // failed.
            httpClient.getConnectionManager().shutdown();
        }
    }


    // 消息处理
    private Handler handler = new Handler() {
        // Created while the service is constructed, so it runs messages on that thread's looper.
        // This lets the download thread hand off UI work such as toasts and notifications.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 下载
                    Log.i("update","handler:"+loading_process);
                    if (loading_process < 100) {
                        // Progress at 100 is not relayed here; the final bar is set when code 103
                        // is handled.
                        mHandler.sendEmptyMessage(102);
                    }
                    break;
                case 2:// 下载完成
                    // 安装
                    serviceisRuning = false;
                    mHandler.sendEmptyMessage(103);
                    break;
                case -1:// 下载失败
                    Toast.makeText(context, "更新失败，请检查网络！", Toast.LENGTH_SHORT).show();
                    // Removes the progress notification and stops the service after the toast.
                    notificationMrg.cancel(8242);
                    stopSelf();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Wraps a code and an extra integer in a Message for `handler`. The handler switches only on
     * `what`, so arg1 is not read there.
     */
    private void sendMsg(int flag, int c) {
        Message msg = new Message();
        msg.what = flag;
        msg.arg1 = c;
        handler.sendMessage(msg);
    }

    private void installApk() {
        // Returns silently when the download did not produce the file.
        File apkfile = new File(DOWN_LOAD_SAVE, apkName);
        if (!apkfile.exists())
            return;

            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from a Service context rather
            // than an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
            // Ends the whole process right after the installer activity is launched, so nothing
            // queued after this call runs.
            System.exit(0);
    }

    /**
     * Owns all notification changes: 102 shows progress, 103 finishes the download, and 104 shows
     * the stall warning.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("update","mHandler:"+msg.what);
            switch (msg.what) {
                case 102:
                    serviceisRuning = true;
                    displayNotificationMessage(loading_process);
                    break;
                case 103:

                    File apkfile = new File(DOWN_LOAD_SAVE, apkName);
                    if (apkfile.exists()) {
                        // Only a progress of 100 counts as success. Anything lower, even with the
                        // file present, takes the failure branch.
                        if (loading_process >= 100) {
                            mBuilder.setProgress(100, 100, false);
                            mBuilder.setContentTitle("下载完成，点击安装");
                            Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            resultIntent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                                    "application/vnd.android.package-archive");
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(resultPendingIntent);
                            notificationMrg.notify(8242, mBuilder.build());
                            // stopSelf is called before installApk because installApk exits the
                            // process.
                            UpdateService.this.stopSelf();
                            installApk();
                        } else {
                            stopSelf();
                            mBuilder.setProgress(100, loading_process, false);
                            mBuilder.setContentTitle("更新失败，请检查网络！");
                            //通知
                            notificationMrg.notify(8242, mBuilder.build());
                            // On failure, tapping the notification brings the app's launcher
                            // activity to the front instead of opening the installer.
                            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果这个activity已存在，则清除其上的activity并回到它
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(resultPendingIntent);
                            notificationMrg.notify(8242, mBuilder.build());
                            Toast.makeText(context, "更新失败，请检查网络！", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case 104:
                    // Keeps the current bar and changes only the title, so the download continues
                    // while the user is told to check the network.
                    mBuilder.setProgress(100, loading_process, false);
                    mBuilder.setContentTitle("请检查网络或耐心等待");
                    //通知
                    notificationMrg.notify(8242, mBuilder.build());
                    break;
            }
        }
    };
    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer tmer = null;
    /**
     * Starts at 1 so the first tick reports a stall if progress is still 0.
     */
    private int tmerI = 1;
}
