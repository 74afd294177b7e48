/*
 * Android instrumentation tests that drive NET end to end: a multipart sync POST with app metadata
 * and an image from external storage, a binary sync GET, building a parameter string, and two
 * async GETs. genericAppInfo and addF fill a RequestParams before the request, and the shared
 * handler ty logs at most the first 100 characters of each response. Most failures are only
 * logged; tesths rethrows the root cause of a NetException.
 */
package com.teldefen.android.net;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.test.AndroidTestCase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Test extends AndroidTestCase {
    /**
     * Resolved once when the class loads; addF reads edog.jpg from this directory.
     */
    private static final String strLogDirPath = Environment.getExternalStorageDirectory().getPath();

    @Override
    protected void setUp() throws Exception {
        
        super.setUp();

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
            // Math.min keeps substring in range when the body is shorter than 100 characters.
            Log.i("hh", content.substring(0, Math.min(100, content.length())));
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
            // content may be null on failure, in which case the log shows "error: null".
            Log.i("hh", "error: "+ (content == null ? null : content.substring(0, Math.min(100, content.length()))));
            
        }
        
    };
    
    public void testNet(){
    }
    public void tesths() throws Throwable{
        String url = "http://203.0.113.10/ctb_test/index.php?c=test&m=dehs";
        RequestParams params = new RequestParams();
        this.genericAppInfo(params);
        params.put("zw", "  中文  ");
        addF(params);
        String res = "N/A";
        try {
            
            res = NET.postSync(url, params);
        } catch (Exception e) {
            // Only a NetException is rethrown, as its innermost cause; any other exception is
            // swallowed, and res stays "N/A".
            if( e instanceof NetException){
                NetException ee = (NetException)e;
                ee.getExceptionLocation();
                throw getRootCause(e);
            }
            
        }
        
       
        
        Log.i("hh", "res:  "+res);
    }
    
    public void addF(RequestParams params) throws FileNotFoundException{
        String fn = strLogDirPath + "/edog.jpg";
        File file = new File(fn);
        
        // Opening the stream throws FileNotFoundException if the image is absent, and that
        // exception propagates out of the calling test.
        params.put("pic", new FileInputStream(file), "edog.jpg","image/jpeg");
        
       
    }
    public void testDD() throws NetException{
        try {
            String url ="http://ctb-test.example/ctb_test/index.php?c=util&m=download&file=16e3969140845e8d";
            NET.getSyncWithBinary(url, null);
            
        } catch (Exception e) {
            // Only a NetException gets its recorded location logged; every exception's stack trace
            // is printed.
            if( e instanceof NetException ){
                NetException ee = (NetException) e;
                String l = ee.getExceptionLocation();
                Log.i("hh", "Exception:  "+ l);
            }
            
            e.printStackTrace();
        }
        
       
    }
   
    public void testTG() throws FileNotFoundException{
        RequestParams params =  new RequestParams();
        this.genericAppInfo(params);
        addF(params);
        params.put("zw", "测试");
        String s = params.getParamString();
        Log.i("hh", s);
    }
    /**
     * If the package lookup fails, ver falls back to "100"; otherwise it is the versionCode as a
     * decimal string.
     */
    public void genericAppInfo(RequestParams params) {
        int miCode = 100;
        String appVer = "100";
        PackageManager manager = getContext().getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(getContext().getPackageName(), 0);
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
  
    
    /**
     * Returns the deepest cause. For tr -> A -> B, the loop visits A and then B and returns B,
     * logging tr's message once per step. A throwable with no cause is returned as itself, and
     * null gives null.
     */
    public static Throwable getRootCause(Throwable tr) {
        Throwable rootCause = null;
        if (tr != null) {
            Throwable cause = tr.getCause();
            rootCause = cause;
            while (cause != null) {
                rootCause = cause;
                cause = cause.getCause();
                Log.i("hh", tr.getMessage());

            }

            return rootCause == null ? tr : rootCause;
        }
        return rootCause;
    }
    
    public void testMT(){
        // Two requests are started one after the other through the same handler ty, whose
        // callbacks log each result.
        NET.getAsync("http://www.taobao.com", null, ty);
        NET.getAsync("http://www.baidu.com", null, ty);
    }
    
}
