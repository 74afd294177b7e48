/*
 * Manual test screen for NET: each of nine buttons triggers one operation, and onClick dispatches
 * on which button was pressed. Buttons 1 and 4 run sync requests inside an anonymous NetTask's
 * doBackground. Button 4 first opens the disk cache, then shows the downloaded image through
 * Handler h. Buttons 2 and 8 shut the network center down, 3 and 5 toggle debug logging, 9 starts
 * two async GETs reported through ty, and 6 and 7 do nothing.
 */
package com.teldefen.android.net;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.safetrip.edog.net.R;

import com.teldefen.android.net.task.NetTask;

import java.io.File;

public class TestActivity extends Activity implements android.view.View.OnClickListener {
    private static final String strLogDirPath = Environment.getExternalStorageDirectory().getPath();
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private ImageView iv1;
    private EditText e1,e2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id that findViews looks up; otherwise findViewById returns
        // null and the later setOnClickListener call throws.
        setContentView(R.layout.activity_test);
        findViews();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    /**
     * Must run before any click, since onClick identifies the pressed view by comparing it with
     * these fields.
     */
    private void findViews() {
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button1 = (Button) findViewById(R.id.button1);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        iv1 = (ImageView) findViewById(R.id.iv1);
        e1 = (EditText) findViewById(R.id.e1);
        e2 = (EditText) findViewById(R.id.e2);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button1.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
    }
    /**
     * Same metadata as the test class's helper; the version falls back to "100" when the package
     * lookup fails.
     */
    public void genericAppInfo(RequestParams params) {
        int miCode = 100;
        String appVer = "100";
        PackageManager manager = getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            miCode = info.versionCode;
            appVer = miCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("udid", "330880496");
        params.put("ver", appVer);
        params.put("platform", "2");
        params.put("channel", "0");
        params.put("config_ver", "1");
        params.put("os", Build.VERSION.RELEASE);

    }
    String url = "http://d.pcs.baidu.com/file/FILE_ID?fid=FILE_FID&time=1374657898&sign=SIGNATURE_PLACEHOLDER&rt=sh&expires=8h&r=150004010&sh=1&response-cache-control=private";
    /**
     * Created along with the activity, so it posts to the looper of the thread that built the
     * activity; button 4 uses it to reach the ImageView from its doBackground code.
     */
    Handler h = new Handler();

    @Override
    public void onClick(View v) {
        // Filled with app metadata on every click, but the branches below build their own
        // parameters or pass null.
        final RequestParams params = new RequestParams();
        this.genericAppInfo(params);
       
        if (v == button1) {
            // Button 1 posts only type=1, without the app metadata in params.
            final RequestParams p = new RequestParams();
            p.put("type", "1");

           new NetTask() {

                @Override
                public Bundle doBackground() {
                    long t1 = System.currentTimeMillis();
                    try {
                        String res = NET.postSync("http://ctb-test.example/ctb_test/index.php?c=car&m=intro&d=passport", p);
                        // Logs the elapsed milliseconds since t1 together with the body.
                        Log.i("hh",
                                "return:----->" + (System.currentTimeMillis() - t1)
                                        + "   res:" + res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No Bundle result is used; the outcome goes only to the log.
                    return null;
                }
            };

        } else if (v == button2) {
            // After shutDown, the next NET call builds a center again through checkInit.
            NET.shutDown();
        } else if (v == button3) {
            NET.setDebugMode(true);
        } else if (v == button4) {
            File dd  = new File(Environment.getExternalStorageDirectory(),"net_test_hans");
            // Opens caching into net_test_hans on external storage before the cached request
            // below.
            NET.openCache(getApplicationContext(),dd);
            final String url ="http://img.example/hot/jmb/img/tab_1.jpg?1211";
            new NetTask() {
                
                @Override
                public Bundle doBackground() {
                    try {
                        // isCached is true, and 300000 is passed as cachedTime for this image.
                        byte[] data = NET.getSyncWithBinary(true,300000,url, null);
                        // decodeByteArray returns null for bytes it cannot decode, and that null
                        // is what gets set on the view.
                        final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                        h.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                // Runs through h rather than inside doBackground, so the view is
                                // changed on h's thread.
                                iv1.setImageBitmap(bm);
                                
                            }
                        });
                    } catch (NetException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
           
        } else if (v == button5) {
            NET.setDebugMode(false);
        } else if ( v == button6 || v == button7) {
           
        } else if (v == button8) {
            NET.shutDown();
        } else if( v == button9){
            // Both requests share ty, so their log lines can only be told apart by their content.
            NET.getAsync("http://www.taobao.com", null, ty);
            NET.getAsync("http://www.baidu.com", null, ty);
        }
    }
    AsyncHttpResponseHandler ty = new AsyncHttpResponseHandler(){
        /*
         * (non-Javadoc)
         * 
         * @see
         * com.teldefen.android.net.AsyncHttpResponseHandler#onSuccess(java.lang
         * .String)
         */
        @Override
        public void onSuccess(String content) {
            // Math.min keeps substring in range for bodies shorter than 100 characters.
            Log.i("hh", "SUCCESS: "+ content.substring(0, Math.min(100, content.length())));
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.teldefen.android.net.AsyncHttpResponseHandler#onFailure(java.
         * lang.Throwable, java.lang.String)
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A null content on failure is logged as "error: null" rather than being cut.
            Log.i("hh", "error: "+ (content == null ? null : content.substring(0, Math.min(100, content.length()))));
            
        }
        
    };
}
