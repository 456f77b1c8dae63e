/*
 * Update screen marked @Deprecated. On creation an AsyncTask queries an update endpoint with
 * device type "1" and the installed version code, then parses the JSON into CommonModel. On
 * success it shows the update log, enables the button and appends the returned path to
 * downloadURL. The button runs TaskDownloadApk, which streams the file to tmkq.apk in external
 * storage and reports progress in notification 1 and on the button. It then turns the button into
 * an installer launcher or shows failure. downloadURL is shared state: the check appends to it and
 * the download reads it.
 */
package com.miriria.repast.activity;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.miriria.repast.R;
import com.miriria.repast.base.BaseActivity;
import com.miriria.repast.model.CommonModel;
import com.miriria.repast.model.UpdateModel;
import com.miriria.repast.net.Network;
import com.miriria.repast.utils.NotificationUtil;
import com.miriria.repast.utils.SoftVersionUtils;
import com.miriria.repast.view.DialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@Deprecated
public class UpdateActivity extends BaseActivity {

    /**
     * Base address; each successful check appends the server-supplied path to it.
     */
    private String downloadURL = "https://server.example";

    private Button updateBtn;
    private NotificationUtil notificationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initUI();
        notificationUtil = new NotificationUtil(UpdateActivity.this);
        int verCode = SoftVersionUtils.getVersionCode(this);
        // args[0] becomes deviceType and args[1] the version code in the query string.
        new Task().execute("1", String.valueOf(verCode));
    }

    private void initUI() {
        ((LinearLayout) findViewById(R.id.back_btn_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.current_version_name)).setText("v" + SoftVersionUtils.getVersionName(this));

        updateBtn = (Button) findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a second tap cannot start a parallel download; only a successful
                // download enables it again.
                updateBtn.setEnabled(false);
                new TaskDownloadApk().execute(downloadURL);
            }
        });
    }

    class Task extends AsyncTask<String, String, String> {
        protected String doInBackground(String... args) {
            // Any exception leaves this empty string as the result.
            String resultStr = "";
            try {
                StringBuffer sb = new StringBuffer();
                sb.append("https://server.example/api/")
                        .append("WebApi").append("?deviceType=").append(args[0])
                        .append("&versionCode=").append(args[1]);
                resultStr = Network.getRequest(UpdateActivity.this, sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultStr;
        }

        protected void onPostExecute(String resultStr) {
            Gson gson = new Gson();
            // Parsing runs before the emptiness check; non-empty text that is not valid JSON makes
            // fromJson throw.
            CommonModel result = gson.fromJson(resultStr, CommonModel.class);
            if (!TextUtils.isEmpty(resultStr)) {
                if (result.isError()) {
                    // Skips the dialog when the activity is already destroyed.
                    if(!isDestroyed())
                        DialogView.showDialog(UpdateActivity.this, getString(R.string.dialog_title), result.getErrorMsg());
                } else {
                    // The data payload is parsed a second time into UpdateModel.
                    UpdateModel updateModel = gson.fromJson(result.getData(), UpdateModel.class);
                    ((TextView) findViewById(R.id.update_content)).setText("更新日志:\n" + updateModel.getUpdateContent());
                    updateBtn.setEnabled(true);
                    updateBtn.setText("点击更新");
                    // Plain concatenation with no separator, so the returned path must supply its
                    // own leading slash.
                    downloadURL += updateModel.getDownloadUrl();
                }
            } else {
                // an empty response parses to null
                DialogView.showDialog(UpdateActivity.this, getString(R.string.dialog_title),
                        result != null ? result.getErrorMsg() : "");
            }
        }
    }

    class TaskDownloadApk extends AsyncTask<String, Integer, Boolean> {
        private Notification notification;

        @Override
        protected void onPreExecute() {
            String title = "正在下载" + getString(R.string.app_name);
            notification = notificationUtil.getNotifiaction(R.mipmap.kq_app_ico,
                    title, title);
            // Every push uses id 1, so progress and result notifications replace each other
            // instead of stacking.
            notificationUtil.push(1, notification);
        }

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                //连接远程url
                URL httpUrl = new URL(url[0]);
                URLConnection conn = httpUrl.openConnection();
                conn.connect();
                // 定义输入流
                InputStream in = conn.getInputStream();
                // The result handler builds this same path for the install URI, so the two must
                // match.
                String sdcardPath = Environment.getExternalStorageDirectory().getPath();
                File mFile = new File(sdcardPath + "/tmkq.apk");
                FileOutputStream fos = new FileOutputStream(mFile);

                //定义缓冲区数组
                byte[] buf = new byte[1024];
                int count = 0;
                int total = 0;
                // Starting at -1 makes the first computed percentage, even 0, get published.
                int process = -1;//存储当前的进度
                while ((count = in.read(buf)) > 0) {
                    fos.write(buf, 0, count);
                    total += count;
                    // Multiplying by 100L keeps total*100 from overflowing int. For example,
                    // 512000 of 1024000 bytes gives 51200000/1024000 = 50. A missing length (zero
                    // or less) keeps the value at 0.
                    int percentage = conn.getContentLength() > 0 ? (int) (total * 100L / conn.getContentLength()) : 0;
                    // Publishes only on change; since total only grows, at most 101 updates (0 to
                    // 100) reach the notification.
                    if (process != percentage) {
                        process = percentage;
                        //更新状态栏进度条
                        publishProgress(percentage);
                    }
                }
                fos.close();
                in.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            String content = getResources().getString(R.string.downloadProgress) + percent[0] + "%";
            notification = notificationUtil.getNotifiaction(R.mipmap.kq_app_ico,
                    null, content, percent[0]);
            notificationUtil.push(1, notification);
            // The button shows the loading text for as long as progress arrives.
            updateBtn.setText(R.string.loading_updata);
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://"
                                + Environment.getExternalStorageDirectory().getPath() + "/tmkq.apk"),
                        "application/vnd.android.package-archive");
                String title = getResources().getString(R.string.app_name);
                String message = getResources().getString(R.string.app_name) + "更新完毕,点击安装";
                notification = notificationUtil.getNotifiaction(R.mipmap.kq_app_ico,
                        title, message, i);
                // Auto-cancel dismisses the notification once it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationUtil.push(1, notification);
                updateBtn.setText(R.string.MSG_FINISH);
                updateBtn.setEnabled(true);
                // Replacing the listener makes later taps launch the installer instead of
                // downloading again.
                updateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(i);
                    }
                });

            } else {
                // On failure the notification carries a bare ACTION_MAIN intent and the button
                // stays disabled.
                Intent i = new Intent(Intent.ACTION_MAIN);
                String title = getResources().getString(R.string.app_name);
                String message = getResources().getString(R.string.app_name) + "更新失败";
                notification = notificationUtil.getNotifiaction(R.mipmap.kq_app_ico,
                        title, message, i);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notificationUtil.push(1, notification);
                updateBtn.setText(R.string.MSG_FAILURE);
            }
        }

    }


}
